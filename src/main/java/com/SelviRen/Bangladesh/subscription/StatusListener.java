package com.SelviRen.Bangladesh.subscription;

public interface StatusListener {
    void onSuccess();
}
