/*
 * Lazily builds one Retrofit UserService with Gson conversion and returns that same instance to
 * each caller, BlApiClient and RegisterFragment included.
 */
package com.SelviRen.Bangladesh.subscription;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    /**
     * Retrofit needs a base URL that ends in '/'; service paths resolve against it.
     */
    private static final String BASE_URL = "http://203.0.113.10/";
    private static UserService userService;

    public static UserService getInterface() {
        if (userService == null) {
            userService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UserService.class);
        }
        return userService;
    }
}
