package com.SelviRen.Bangladesh.subscription;

/** The Banglalink calls of UserService: the same service that APIClient builds. */
public class BlApiClient {
    public static UserService getInterface() {
        return APIClient.getInterface();
    }
}
