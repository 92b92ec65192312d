/*
 * Request body of three strings. Gson uses field names as keys, so they are sent as phone_number,
 * subscriberid and requestid.
 */
package com.SelviRen.Bangladesh.subscription.SaveGPUser;

public class SaveGPUserRequestBody {
    private String phone_number;
    private String subscriberid;
    private String requestid;

    public SaveGPUserRequestBody(String phone_number, String subscriberid, String requestid) {
        this.phone_number = phone_number;
        this.subscriberid = subscriberid;
        this.requestid = requestid;
    }
}
