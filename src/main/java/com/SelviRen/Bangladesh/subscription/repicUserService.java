package com.SelviRen.Bangladesh.subscription;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface repicUserService {
    @POST("http://203.0.113.10/repic/api/DialogPinRequest.php")
    Call<JsonObject> DalogPinRequest(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/repic/api/MobitelPinRequest.php")
    Call<JsonObject> MobitelPinRequest(@Body JsonObject requestdata);

    @POST("http://203.0.113.10/repic/api/DialogPinSubmit.php")
    Call<JsonObject> VerifyDialogPin(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/repic/api/MobitelPinSubmit.php")
    Call<JsonObject> VerifyMobitelPin(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/repic/api/DialogGetStatus.php")

    Call<JsonObject> CheckDialogStatus(@Body JsonObject requestdata);

    @POST("http://203.0.113.10/repic/api/MobitelGetStatus.php")

    Call<JsonObject> CheckMobitelStatus(@Body JsonObject requestdata);


    @GET("http://203.0.113.10/repic/subscription.json")
    Call<JsonObject> SubscriptionStatus();



}
