/*
 * Sends a phone number and a note as a POST to a fixed server, and the result is only printed to
 * standard output. sendPostRequest wraps both strings in a NewGPTRequestBody and gets a
 * NewGPTApiService proxy from a Retrofit instance that is built lazily and kept in a static field.
 * It then enqueues the call, so it returns before any reply arrives, and the callback handles the
 * outcome later. Nothing is returned to the caller: success, HTTP errors and network failures are
 * all just printed.
 */
package com.SelviRen.Bangladesh.subscription.GPTApiclient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewGPTApiClient {
    private static final String BASE_URL = "http://203.0.113.10/";
    /**
     * Built on the first getClient call and reused by every later request from this class.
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

    public static void sendPostRequest(String phoneNumber, String note) {
        // A new service proxy is made on each call, but the Retrofit instance behind it is shared.
        NewGPTApiService apiService = getClient().create(NewGPTApiService.class);

        // Create the request body with the provided phone number and note
        NewGPTRequestBody requestBody = new NewGPTRequestBody(phoneNumber, note);

        // Enqueue the request
        Call<NewGPTResponseBody> call = apiService.sendPostRequest(requestBody);

        call.enqueue(new Callback<NewGPTResponseBody>() {
            @Override
            public void onResponse(Call<NewGPTResponseBody> call, Response<NewGPTResponseBody> response) {
                // isSuccessful covers HTTP codes 200 to 299. A 404, for example, falls to the else
                // branch and prints "Request failed: 404".
                if (response.isSuccessful()) {

                    NewGPTResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // Log the success response
                        System.out.println("Sent to endpoint " + phoneNumber + "note " + note);
                        System.out.println("Status: " + responseBody.getStatus());
                        System.out.println("Message: " + responseBody.getMessage());

                    } else {
                        System.out.println("No response body");
                    }
                } else {
                    // Handle non-successful responses
                    System.out.println("Request failed: " + response.code());
                    try {
                        if (response.errorBody() != null) {
                            // string reads the whole error body as text and can throw IOException,
                            // which is caught below and printed.
                            String error = response.errorBody().string();
                            System.out.println("Error Response: " + error);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewGPTResponseBody> call, Throwable t) {
                // Handle failures (e.g., network issues)
                t.printStackTrace();

            }
        });
    }
}
