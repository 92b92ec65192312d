package com.SelviRen.Bangladesh.subscription;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserService {
    @POST("http://203.0.113.10/bd/api/chatsaver/blink/v1/BlinkPinRequest.php")
    Call<JsonObject> requestBlinkPin(@Body JsonObject requestdata);

    @POST("http://203.0.113.10/bd/api/chatsaver/blink/v1/BlinkPinRequest.php")
    Call<JsonObject> requestBlinkPin2(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/bd/api/chatsaver/blink/v1/BlinkPinSubmit.php")
    Call<JsonObject> SubmitBlinkPin2(@Body JsonObject requestdata);

    @POST("http://203.0.113.10/bd/api/chatsaver/blink/v1/BlinkGetStatus.php")

    Call<JsonObject> checkBlinkStatus(@Body JsonObject requestdata);

    @POST("http://203.0.113.10/bd/api/chatsaver/robi/v1/RobiGetStatus.php")
    Call<JsonObject> CheckRobiStatus(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/bd/api/chatsaver/robi/v1/RobiPinRequest.php")
    Call<JsonObject> RequestRobiPin(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/bd/api/chatsaver/robi/v1/RobiPinSubmit.php")
    Call<JsonObject> SubmitRobiPin(@Body JsonObject requestdata);


    @POST("bd/api/chatsaver/blink/v1/BlinkPinRequest.php")
    Call<ResponseData> sendNewBlinkPinRequest(@Body RequestData requestData);



    @POST("bd/api/chatsaver/gp/v1/GpPinRequest.php")
    Call<ResponseData> RequestGPLInk(@Body RequestData requestData);



    @POST("http://203.0.113.10/bd/api/chatsaver/gp/v1/GpGetStatus.php")
    Call<JsonObject> checkGPStatus(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/chatsaver/api/pending/DialogPinRequest.php")
    Call<JsonObject> DalogPinRequest(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/chatsaver/api/pending/MobitelPinRequest.php")
    Call<JsonObject> MobitelPinRequest(@Body JsonObject requestdata);

    @POST("http://203.0.113.10/chatsaver/api/pending/DialogPinSubmit.php")
    Call<JsonObject> VerifyDialogPin(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/chatsaver/api/pending/MobitelPinSubmit.php")
    Call<JsonObject> VerifyMobitelPin(@Body JsonObject requestdata);


    @POST("http://203.0.113.10/chatsaver/api/pending/DialogGetStatus.php")

    Call<JsonObject> CheckDialogStatus(@Body JsonObject requestdata);

    @POST("http://203.0.113.10/chatsaver/api/pending/MobitelGetStatus.php")

    Call<JsonObject> CheckMobitelStatus(@Body JsonObject requestdata);


    @GET("http://203.0.113.10/bd/api/chatsaver/v2/subscription.json")
    Call<JsonObject> SubscriptionStatus();

    @GET("http://203.0.113.10/bd/api/chatsaver/gp/v1/digimartenabled.json")
    Call<JsonObject> DigimartEnabledStatus();


}
