package com.SelviRen.Bangladesh.subscription;

public class RequestData {
    private String subscriberId;

    public RequestData(String subscriberId) {
        this.subscriberId = subscriberId;
    }
}
