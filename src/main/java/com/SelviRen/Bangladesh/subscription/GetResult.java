/*
 * Enqueues a Retrofit call that returns raw JSON and passes a successful body to the listener
 * together with the caller's tag, so one listener can tell several requests apart. The listener
 * has to be set before callForLogin, or a successful answer reaches a null field.
 */
package com.SelviRen.Bangladesh.subscription;

import android.util.Log;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetResult {
    private static final String TAG = "GetResult";
    private MyListener myListener;

    public interface MyListener {
        /**
         * callNo is the tag given to callForLogin, returned unchanged.
         */
        void callback(JsonObject result, String callNo);
    }

    public void setMyListener(MyListener myListener) {
        this.myListener = myListener;
    }

    // Only the body of a successful response reaches the listener: a failed call is logged.
    public void callForLogin(Call<JsonObject> call, final String callNo) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    myListener.callback(response.body(), callNo);
                } else {
                    Log.e(TAG, callNo + ": HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, callNo + ": " + t);
            }
        });
    }
}
