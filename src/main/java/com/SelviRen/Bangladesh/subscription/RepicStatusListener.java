package com.SelviRen.Bangladesh.subscription;

public interface RepicStatusListener {
    void onSuccess();
}
