/*
 * Posts the number as a "tel:880"-prefixed subscriber id through the shared UserService and
 * reports back through BlinkCallback. Callers get the four ResponseData fields when HTTP succeeds
 * with a body, and a failure otherwise.
 */
package com.SelviRen.Bangladesh.subscription;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Sends the Banglalink PIN request for a number (without its leading 0 or 880). */
public class BlinkClass {
    public void sendBlinkPinRequest2(String mobileNumber, BlinkCallback callback) {
        Call<ResponseData> call = BlApiClient.getInterface()
                .sendNewBlinkPinRequest(new RequestData("tel:880" + mobileNumber));
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                ResponseData data = response.body();
                if (response.isSuccessful() && data != null) {
                    callback.onResponse(data.getSubscriptionStatus(), data.getStatusDetail(),
                            data.getVersion(), data.getStatusCode());
                } else {
                    // A non-2xx status or an empty body becomes an IOException carrying the HTTP
                    // code, so callers handle it the same way as a network error.
                    callback.onFailure(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
