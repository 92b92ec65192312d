/*
 * Retrofit interface with one call that POSTs a SavePrevGPUserRequestBody to the
 * save-previous-users path under the base URL.
 */
package com.SelviRen.Bangladesh.subscription.SavePreviousGPUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SavePrevGPAPIService {
    @POST("bd/api/chatsaver/gp/v1/savePreviousGPusers.php")
    Call<SavePrevGPUserResponseBody> sendPostRequest(@Body SavePrevGPUserRequestBody requestBody);
}
