/*
 * Three-string request body. Gson serializes the fields by name, giving phone_number,
 * subscriber_id and request_id, unlike the SaveGPUser body's subscriberid and requestid.
 */
package com.SelviRen.Bangladesh.subscription.SavePreviousGPUser;

public class SavePrevGPUserRequestBody {
    private String phone_number;
    private String subscriber_id;
    private String request_id;

    public SavePrevGPUserRequestBody(String phone_number, String subscriber_id, String request_id) {
        this.phone_number = phone_number;
        this.subscriber_id = subscriber_id;
        this.request_id = request_id;
    }
}
