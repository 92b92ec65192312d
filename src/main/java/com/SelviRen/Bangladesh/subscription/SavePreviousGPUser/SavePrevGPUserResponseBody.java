/*
 * Holds the answer to saving a previous GP user, which carries only its message text.
 */
package com.SelviRen.Bangladesh.subscription.SavePreviousGPUser;

public class SavePrevGPUserResponseBody {
    private String message;

    public String getMessage() {
        return message;
    }
}
