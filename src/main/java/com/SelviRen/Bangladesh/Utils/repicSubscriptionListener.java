package com.SelviRen.Bangladesh.Utils;

/**
 * Told when a subscription step has succeeded, so the caller can go on with what it was doing.
 */
public interface repicSubscriptionListener {
    void onSuccess();
}
