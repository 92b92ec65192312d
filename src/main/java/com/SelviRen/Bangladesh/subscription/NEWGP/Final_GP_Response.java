/*
 * Response with a single url field that has no setter, so only reflection, such as a JSON
 * converter, can set it.
 */
package com.SelviRen.Bangladesh.subscription.NEWGP;

public class Final_GP_Response {
    private String url;

    // Getter for URL
    public String getUrl() {
        return url;
    }
}
