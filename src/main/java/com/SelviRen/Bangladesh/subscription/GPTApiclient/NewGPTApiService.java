/*
 * Retrofit interface with one call that POSTs a NewGPTRequestBody as the body to the
 * track_gp_number path under the client's base URL.
 */
package com.SelviRen.Bangladesh.subscription.GPTApiclient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewGPTApiService {
    @POST("bd/api/chatsaver/gp/v1/track_gp_number.php")
    Call<NewGPTResponseBody> sendPostRequest(@Body NewGPTRequestBody requestBody);
}
