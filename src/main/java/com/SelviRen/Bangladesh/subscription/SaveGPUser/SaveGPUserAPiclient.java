/*
 * Posts a mobile number, subscriber id and request id to a fixed server in the background, and the
 * result is only printed. SaveGPUser wraps the three strings in a SaveGPUserRequestBody and gets a
 * SaveGPAPIService proxy from a Retrofit instance that is built lazily and held in a static field.
 * It enqueues the call, so it returns before any reply. The callback prints the message on
 * success, the HTTP code and error body on a non-2xx reply, and a stack trace on a network
 * failure. The caller gets no result back.
 */
package com.SelviRen.Bangladesh.subscription.SaveGPUser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SaveGPUserAPiclient {
    private static final String BASE_URL = "http://203.0.113.10/";
    /**
     * Created once by getClient and shared by all later calls from this class. It is separate from
     * the Retrofit fields of the other client classes.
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
    public static void SaveGPUser(String mobilenumber, String subscriberid, String requestid) {
        SaveGPAPIService apiService = getClient().create(SaveGPAPIService.class);

        // Create the request body with the provided phone number, subscriber id and request id
        SaveGPUserRequestBody requestBody = new SaveGPUserRequestBody(mobilenumber, subscriberid,requestid);

        // Enqueue the request
        Call<SaveGPUserResponseBody> call = apiService.sendPostRequest(requestBody);

        call.enqueue(new Callback<SaveGPUserResponseBody>() {
            @Override
            public void onResponse(Call<SaveGPUserResponseBody> call, Response<SaveGPUserResponseBody> response) {
                // Only a 2xx reply takes this branch. Any other code, such as 500, prints "Request
                // failed: 500" and then the error body.
                if (response.isSuccessful()) {

                    SaveGPUserResponseBody responseBody = response.body();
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
                            // Reads the whole error body as text. This may throw IOException,
                            // which is printed rather than passed on.
                            String error = response.errorBody().string();
                            System.out.println("Error Response: " + error);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveGPUserResponseBody> call, Throwable t) {
                // Handle failures (e.g., network issues)
                t.printStackTrace();

            }
        });
    }
}
