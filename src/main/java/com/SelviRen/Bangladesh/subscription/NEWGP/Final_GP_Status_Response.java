/*
 * Response holding status and statusCode as strings. With no setters, both stay null unless a
 * reflective converter fills them.
 */
package com.SelviRen.Bangladesh.subscription.NEWGP;

public class Final_GP_Status_Response {
    private String status;
    private String statusCode;

    // Getters
    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
