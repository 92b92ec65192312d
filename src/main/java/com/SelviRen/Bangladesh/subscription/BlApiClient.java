package com.SelviRen.Bangladesh.subscription;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Banglalink calls of UserService on their own Retrofit; callbacks run on the main thread. */
public class BlApiClient {
    private static final String BASE_URL = "http://203.0.113.10/";
    private static Retrofit retrofit;

    public static UserService getInterface() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit.create(UserService.class);
    }
}
