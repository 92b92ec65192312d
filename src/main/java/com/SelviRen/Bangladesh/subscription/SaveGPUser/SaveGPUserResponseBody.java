/*
 * Holds the answer to saving a GP user, which carries only its message text.
 */
package com.SelviRen.Bangladesh.subscription.SaveGPUser;

public class SaveGPUserResponseBody {
    private String message;

    public String getMessage() {
        return message;
    }
}
