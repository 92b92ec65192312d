package com.SelviRen.Bangladesh.subscription;

/**
 * Subscription state of the scan offer, set by RepicRegisterFragment. Both start false: nothing is
 * open until a registration sets them.
 */
public class RepicConstant {
    public static boolean isSubscribed = false;
    public static boolean isInitialChargingPending = false;
}
