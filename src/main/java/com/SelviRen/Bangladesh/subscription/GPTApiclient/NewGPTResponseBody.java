/*
 * Gson fills status and message from a response; a field absent from the JSON stays null.
 */
package com.SelviRen.Bangladesh.subscription.GPTApiclient;

public class NewGPTResponseBody {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
