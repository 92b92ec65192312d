/*
 * Retrofit interface for two POST calls. The first sends an msisdn and returns a Final_GP_Response
 * carrying a url. The second sends a subscriber id and returns status fields.
 */
package com.SelviRen.Bangladesh.subscription.NEWGP;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Final_GPApiService {

    // Endpoint 1: Initial GP Subscription Request
    @POST("bd/api/chatsaver/gp/v1/GpPinRequest.php")
    Call<Final_GP_Response> getGpLink(@Body Final_GP_Request request);

    // Endpoint 2: Status Check
    @POST("bd/api/chatsaver/gp/v1/GpGetStatus.php")
    Call<Final_GP_Status_Response> getStatus(@Body Final_GP_Status_Request request);
}
