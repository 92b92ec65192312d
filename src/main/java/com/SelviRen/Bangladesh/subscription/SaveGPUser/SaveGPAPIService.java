/*
 * Retrofit interface with one call that POSTs a SaveGPUserRequestBody to the save-user path under
 * the client's base URL.
 */
package com.SelviRen.Bangladesh.subscription.SaveGPUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SaveGPAPIService {
    @POST("bd/api/chatsaver/gp/v1/savedigimartuser.php")
    Call<SaveGPUserResponseBody> sendPostRequest(@Body SaveGPUserRequestBody requestBody);
}
