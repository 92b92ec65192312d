/*
 * Request body carrying a single msisdn string, fixed at construction.
 */
package com.SelviRen.Bangladesh.subscription.NEWGP;

public class Final_GP_Request {
    private String msisdn;

    public Final_GP_Request(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
