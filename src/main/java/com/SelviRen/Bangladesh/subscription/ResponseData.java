package com.SelviRen.Bangladesh.subscription;

public class ResponseData {
    private String subscriptionStatus;

    private String statusDetail;

    private String version;

    private String statusCode;

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }
    public String getStatusDetail() {
        return statusDetail;
    }
    public String getVersion() {
        return version;
    }
    public String getStatusCode() {
        return statusCode;
    }
}
