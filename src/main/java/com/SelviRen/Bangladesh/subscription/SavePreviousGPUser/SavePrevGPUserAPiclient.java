/*
 * Sends a mobile number, subscriber id and request id to a fixed server without blocking the
 * caller, and only logs the reply. SavePrevGPUser packs the values into a
 * SavePrevGPUserRequestBody and takes a SavePrevGPAPIService proxy from a Retrofit instance that
 * is built once and stored statically. It then hands the call to Retrofit's queue. The callback
 * prints the message for a 2xx reply with a body, or the status code and error text for other
 * replies. A transport failure only prints a stack trace, and no value or error reaches the
 * caller.
 */
package com.SelviRen.Bangladesh.subscription.SavePreviousGPUser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SavePrevGPUserAPiclient {
    private static final String BASE_URL = "http://203.0.113.10/";
    /**
     * Lazily filled by getClient and then reused for every request this class makes. The other
     * client classes keep their own separate instances.
     */
    private static Retrofit retrofit;

    private static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
    public static void SavePrevGPUser(String mobilenumber, String subscriberid, String requestid) {
        SavePrevGPAPIService apiService = getClient().create(SavePrevGPAPIService.class);

        // Create the request body with the provided phone number, subscriber id and request id
        SavePrevGPUserRequestBody requestBody = new SavePrevGPUserRequestBody(mobilenumber, subscriberid,requestid);

        // Enqueue the request
        Call<SavePrevGPUserResponseBody> call = apiService.sendPostRequest(requestBody);

        call.enqueue(new Callback<SavePrevGPUserResponseBody>() {
            @Override
            public void onResponse(Call<SavePrevGPUserResponseBody> call, Response<SavePrevGPUserResponseBody> response) {
                // HTTP 200 to 299 only. A 2xx reply with an empty body still lands here and prints
                // "No response body".
                if (response.isSuccessful()) {

                    SavePrevGPUserResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // Log the success response
                        System.out.println("Sent to endpoint " + mobilenumber + subscriberid + requestid);
                        System.out.println("Message: " + responseBody.getMessage());

                    } else {
                        System.out.println("No response body");
                    }
                } else {
                    // Handle non-successful responses
                    System.out.println("Request failed: " + response.code());
                    try {
                        if (response.errorBody() != null) {
                            // The error body is read fully as a string. An IOException while
                            // reading is caught below and only printed.
                            String error = response.errorBody().string();
                            System.out.println("Error Response: " + error);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SavePrevGPUserResponseBody> call, Throwable t) {
                // Handle failures (e.g., network issues)
                t.printStackTrace();

            }
        });
    }
}
