/*
 * Request body whose two fields Gson serializes under their own names, phone_number and note.
 */
package com.SelviRen.Bangladesh.subscription.GPTApiclient;

public class NewGPTRequestBody {
    private String phone_number;
    private String note;

    public NewGPTRequestBody(String phone_number, String note) {
        this.phone_number = phone_number;
        this.note = note;
    }
}
