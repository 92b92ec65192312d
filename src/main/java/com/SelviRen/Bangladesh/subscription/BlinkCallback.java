package com.SelviRen.Bangladesh.subscription;

/** The answer to BlinkClass.sendBlinkPinRequest2: the ResponseData fields, or the failure. */
public interface BlinkCallback {
    void onResponse(String subscriptionStatus, String statusDetail, String version, String statusCode);

    void onFailure(Throwable t);
}
