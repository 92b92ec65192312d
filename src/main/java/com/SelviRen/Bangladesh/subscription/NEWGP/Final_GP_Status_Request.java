/*
 * Request body carrying one subscriberId string, set in the constructor. Gson would emit it under
 * the key subscriberId.
 */
package com.SelviRen.Bangladesh.subscription.NEWGP;

public class Final_GP_Status_Request {
    private String subscriberId;

    public Final_GP_Status_Request(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }
}
