/*
 * Applies the saved night mode and language. If a network is up, it asks the backend whether
 * subscription gating and the Digimart feature are enabled; both replies come back through
 * callback, which tells them apart by the tag string given to GetResult. When gating is on and the
 * user is logged in, the stored number's prefix picks one operator status check. Its reply sets
 * the static Utils.isSubscribed and Utils.isInitialChargingPending flags, then starts MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and finishes. Without a network, a dialog is shown and its OK
 * button finishes the activity.
 */
package com.SelviRen.Bangladesh;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.SelviRen.Bangladesh.preview.AlertBoxWithButton;
import com.SelviRen.Bangladesh.preview.OnAlertButtonClickListener;
import com.SelviRen.Bangladesh.subscription.APIClient;
import com.SelviRen.Bangladesh.subscription.Constant;
import com.SelviRen.Bangladesh.subscription.GetResult;
import com.SelviRen.Bangladesh.subscription.NEWGP.Final_GPApiService;
import com.SelviRen.Bangladesh.subscription.NEWGP.Final_GP_Status_Request;
import com.SelviRen.Bangladesh.subscription.NEWGP.Final_GP_Status_Response;
import com.SelviRen.Bangladesh.subscription.SavePreviousGPUser.SavePrevGPUserAPiclient;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements GetResult.MyListener so that every GetResult request started here reports back
 * through callback, along with the tag it was started with.
 */
public class SplashActivity extends AppCompatActivity implements GetResult.MyListener {
    private static final String TAG = "SplashActivity";
    String[] permissionsList = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String[] permissionsList13 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * Built only in onCreate's connected branch. getgp is reached only from a reply to a request
     * started after that line, so the service exists by the time it is used.
     */
    private Final_GPApiService gpApiServiceapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Night mode and language are taken from saved preferences before any network work starts.
        int nightMode = SharedPrefs.getAppNightDayMode(this);
        AppCompatDelegate.setDefaultNightMode(nightMode);
        Utils.setLanguage(this, SharedPrefs.getLang(this));

        // The API service and both backend requests are created only on this branch. The offline
        // branch never reaches MainActivity.
        if (isNetworkConnected()) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            gpApiServiceapi = retrofit.create(Final_GPApiService.class);

            // Both requests are started back to back without waiting on each other. callback
            // handles their replies independently, keyed by tag, in whatever order they arrive.
            subscriptionStatus();
            DigimartActiveStatus();

        } else {
            // The listener runs only when the user presses OK, so the activity stays on screen
            // until then.
            AlertBoxWithButton alertBoxWithButton = new AlertBoxWithButton(SplashActivity.this, new OnAlertButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    Toast.makeText(SplashActivity.this, "No internet connection.", Toast.LENGTH_LONG).show();
                    finish(); // User cannot use the app without the internet
                }
            });
            alertBoxWithButton.show("No Internet", "Please Make Sure that You have an active internet Connection");
        }
    }

    private boolean isNetworkConnected() {
        // Reports a network in the connecting state as available too, so the backend calls can
        // start before the link is fully up.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    /**
     * Overridden without calling super, so the back button does nothing while the splash decides
     * where to go.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The "nullhash" id skips the request: the user is marked subscribed with charging pending and
     * sent home at once. Any other id is posted to getStatus. On a successful reply, "E1951" and
     * "S1000" both record the user through SavePrevGPUser before navigating, and only "S1000"
     * marks the user subscribed. Every branch sets isInitialChargingPending to true.
     */
    public void getgp(String subscriberId) {
        if (Objects.equals(subscriberId, "nullhash")) {
            Utils.isSubscribed = true;
            Utils.isInitialChargingPending = true;
            startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {

            Final_GP_Status_Request request = new Final_GP_Status_Request(subscriberId);
            gpApiServiceapi.getStatus(request).enqueue(new Callback<Final_GP_Status_Response>() {
                @Override
                public void onResponse(Call<Final_GP_Status_Response> call, Response<Final_GP_Status_Response> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        String statusCode = response.body().getStatusCode();
                        System.out.println("Status Code: " + statusCode);
                        if (statusCode.equals("E1951")) {
                            SavePrevGPUserAPiclient.SavePrevGPUser(SharedPrefs.getnumber(),
                                    SharedPrefs.getgpsubscribptionid(), SharedPrefs.getrequestidgp());
                            Utils.isSubscribed = false;
                            Utils.isInitialChargingPending = true;
                            startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else if (statusCode.equals("S1000")) {
                            SavePrevGPUserAPiclient.SavePrevGPUser(SharedPrefs.getnumber(),
                                    SharedPrefs.getgpsubscribptionid(), SharedPrefs.getrequestidgp());
                            Utils.isSubscribed = true;
                            Utils.isInitialChargingPending = true;
                            startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            {
                                Utils.isSubscribed = false;
                                Utils.isInitialChargingPending = true;
                                startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }
                        }

                        Toast.makeText(SplashActivity.this, ", Code: " + statusCode, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SplashActivity.this, "Failed to get status: " + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Final_GP_Status_Response> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(SplashActivity.this, "Failed to get status: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Starts the gating request tagged "subscriptionStatus". If building the call throws, the
     * exception is only logged and callback never runs for this tag.
     */
    private void subscriptionStatus() {
        try {
            Call<JsonObject> mCall = APIClient.getInterface().SubscriptionStatus();
            GetResult getDetailsResult = new GetResult();
            getDetailsResult.setMyListener(this);
            getDetailsResult.callForLogin(mCall, "subscriptionStatus");
        } catch (Exception e) {
            Log.d(TAG, "subscriptionStatus: " + e);
        }
    }

    /**
     * Its reply only sets Constant.isDigimartActive and never navigates, so how long it takes does
     * not hold up the splash.
     */
    private void DigimartActiveStatus() {
        try {
            Call<JsonObject> mCall = APIClient.getInterface().DigimartEnabledStatus();
            GetResult getDetailsResult = new GetResult();
            getDetailsResult.setMyListener(this);
            getDetailsResult.callForLogin(mCall, "DigimartStatus");
        } catch (Exception e) {
            Log.d(TAG, "DigimartActiveStatus: " + e);
        }
    }

    /**
     * Builds {"subscriberId": sub_id} with org.json, then reparses the text into a Gson JsonObject
     * because the API interface takes the Gson type. The cast always holds because the text is
     * always a JSON object.
     */
    private void checkStatusDialog(String sub_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            JsonParser jsonParser = new JsonParser();
            jsonObject.put("subscriberId", sub_id);
            Call<JsonObject> mCall = APIClient.getInterface().CheckDialogStatus((JsonObject) jsonParser.parse(jsonObject.toString()));
            GetResult getDetailsResult = new GetResult();
            getDetailsResult.setMyListener(this);
            getDetailsResult.callForLogin(mCall, "checkDialogStatus");

        } catch (JSONException e) {
            Log.d(TAG, "checkStatusDialog: " + e);
        }
    }

    /**
     * Uses the same "nullhash" shortcut as getgp. Any other hash is posted with the tag
     * "checkRobiStatus".
     */
    private void CheckStatusRobi(String sub_id) {
        if (Objects.equals(sub_id, "nullhash")) {
            Utils.isSubscribed = true;
            Utils.isInitialChargingPending = true;
            startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {

            JSONObject jsonObject = new JSONObject();
            try {
                JsonParser jsonParser = new JsonParser();
                jsonObject.put("subscriberId", sub_id);
                Call<JsonObject> mCall = APIClient.getInterface().CheckRobiStatus((JsonObject) jsonParser.parse(jsonObject.toString()));
                GetResult getDetailsResult = new GetResult();
                getDetailsResult.setMyListener(this);
                getDetailsResult.callForLogin(mCall, "checkRobiStatus");

            } catch (JSONException e) {
                Log.d(TAG, "checkRobiStatus: " + e);
            }
        }
    }

    /**
     * Unlike the other checks, this one receives the raw number rather than the hash and sends it
     * with "tel:880" in front. For example, "1912345678" becomes "tel:8801912345678".
     */
    private void CheckStatusBlink(String sub_id) {// mobile number

        JSONObject jsonObject = new JSONObject();
        try {
            JsonParser jsonParser = new JsonParser();
            System.out.println("check echk echk");
            jsonObject.put("subscriberId", "tel:880" + sub_id);
            Call<JsonObject> mCall = APIClient.getInterface().checkBlinkStatus((JsonObject) jsonParser.parse(jsonObject.toString()));
            GetResult getDetailsResult = new GetResult();
            getDetailsResult.setMyListener(this);
            getDetailsResult.callForLogin(mCall, "checkBlinkStatus");

        } catch (JSONException e) {
            Log.d(TAG, "checkBlinkStatus: " + e);
        }
    }

    /**
     * The argument is only printed. The check goes through getgp using the stored GP subscription
     * id, and the stored request id is printed but not sent.
     */
    private void CheckStatusGP(String number) {
        System.out.println("gp subscriber");
        System.out.println(number);
        String savegpsuberid = SharedPrefs.getgpsubscribptionid();
        System.out.println("gp subscriber id : " + savegpsuberid);
        String requestId = SharedPrefs.getrequestidgp();
        System.out.println("gp request id " + requestId);
        getgp(savegpsuberid);
    }

    /**
     * Same body layout as checkStatusDialog, but posted to CheckMobitelStatus and tagged
     * "checkMobitelStatus".
     */
    private void checkStatusMobitel(String sub_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            JsonParser jsonParser = new JsonParser();
            jsonObject.put("subscriberId", sub_id);
            Call<JsonObject> mCall = APIClient.getInterface().CheckMobitelStatus((JsonObject) jsonParser.parse(jsonObject.toString()));
            GetResult getDetailsResult = new GetResult();
            getDetailsResult.setMyListener(this);
            getDetailsResult.callForLogin(mCall, "checkMobitelStatus");

        } catch (JSONException e) {
            Log.d(TAG, "checkStatusMobitel: " + e);
        }
    }

    /**
     * Posts the start of MainActivity 600 ms later on the looper of the calling thread. Nothing
     * cancels the post once it is queued.
     */
    void gotoHome() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }, 600);
    }


    /**
     * Dispatches on the tag, ignoring case. Any exception thrown inside, such as a missing key or
     * malformed JSON, lands in the final catch, which treats the user as subscribed and goes home.
     */
    @Override
    public void callback(JsonObject result, String callNo) {
        try {
            // Dialog, Robi and Mobitel replies carry subscriptionStatus at the top level. "INITIAL
            // CHARGING PENDING" means subscribed and pending, "UNREGISTERED" means not subscribed
            // and pending, and any other value means subscribed and not pending.
            if (callNo.equalsIgnoreCase("checkDialogStatus")) {
                // The Gson object is turned back into text so it can be read with org.json
                // getters, which throw when a key is absent.
                JSONObject response = new JSONObject(String.valueOf(result));
                String statusCode = response.getString("statusCode");
                String subscriptionStatus = response.getString("subscriptionStatus");
                Log.d("PRINT", statusCode);
                Log.d("respons", String.valueOf(response));
                if (subscriptionStatus.equals("INITIAL CHARGING PENDING")) {
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else if (subscriptionStatus.equals("UNREGISTERED")) {
                    Utils.isSubscribed = false;
                    Utils.isInitialChargingPending = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = false;
                    Log.d(TAG, "callback: else ");
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            } else if (callNo.equalsIgnoreCase("checkRobiStatus")) {
                System.out.println("ROBI STATUS CHECK HERE ");
                JSONObject response = new JSONObject(String.valueOf(result));
                String statusCode = response.getString("statusCode");
                String subscriptionStatus = response.getString("subscriptionStatus");
                Log.d("PRINT", statusCode);
                Log.d("respons", String.valueOf(response));
                if (subscriptionStatus.equals("INITIAL CHARGING PENDING")) {
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else if (subscriptionStatus.equals("UNREGISTERED")) {
                    Utils.isSubscribed = false;
                    Utils.isInitialChargingPending = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = false;
                    Log.d(TAG, "callback: else ");
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            } else if (callNo.equalsIgnoreCase("checkBlinkStatus")) {
                // The Blink reply nests its status in a subscriberInfo array, and only the first
                // entry is read.
                System.out.println("Blink STATUS CHECK HERE");

                // Parse the main JSON response object
                JSONObject response = new JSONObject(String.valueOf(result));
                // Get the subscriberInfo JSONArray from the response
                JSONArray subscriberInfo = response.getJSONArray("subscriberInfo");

                // Check if subscriberInfo array has at least one element
                if (subscriberInfo.length() > 0) {
                    // Extract the first element in subscriberInfo array
                    JSONObject firstSubscriberInfo = subscriberInfo.getJSONObject(0);

                    // Get subscriptionStatus and statusCode from the first element
                    String subscriptionStatus = firstSubscriberInfo.getString("subscriptionStatus");
                    String statusCode = firstSubscriberInfo.getString("statusCode");

                    System.out.println("Blink Status Code: " + statusCode);
                    System.out.println("Subscription Status: " + subscriptionStatus);

                    // Log the statusCode and subscriberInfo
                    Log.d("PRINT", statusCode);
                    Log.d("Subscriber Info", String.valueOf(firstSubscriberInfo));

                    // Handle different subscription statuses
                    if (subscriptionStatus.equals("INITIAL CHARGING PENDING")) {
                        Utils.isSubscribed = true;
                        Utils.isInitialChargingPending = true;
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else if (subscriptionStatus.equals("UNREGISTERED")) {
                        Utils.isSubscribed = false;
                        Utils.isInitialChargingPending = true;
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else if (subscriptionStatus.equals("REGISTERED")) {
                        System.out.println("Blink Status: Registered, proceeding with flow");
                        Utils.isSubscribed = true;
                        Utils.isInitialChargingPending = false;
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else {
                        System.out.println("here the blacklisted");
                        System.out.println("Unknown subscription status: " + subscriptionStatus);
                    }
                } else {
                    // Handle case where subscriberInfo array is empty
                    System.out.println("No subscriber info found in the response.");
                }
            } else if (callNo.equalsIgnoreCase("checkMobitelStatus")) {
                JSONObject response = new JSONObject(String.valueOf(result));
                String statusCode = response.getString("statusCode");
                String subscriptionStatus = response.getString("subscriptionStatus");
                Log.d("PRINT", statusCode);
                Log.d("respons", String.valueOf(response));
                if (subscriptionStatus.equals("INITIAL CHARGING PENDING")) {
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else if (subscriptionStatus.equals("UNREGISTERED")) {
                    Utils.isSubscribed = false;
                    Utils.isInitialChargingPending = false;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = false;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            } else if (callNo.equalsIgnoreCase("checkGPStatus")) {
                System.out.println("GP statusl");
            } else if (callNo.equalsIgnoreCase("DigimartStatus")) {
                // Digimart is enabled only when isEnabled reads as "true", ignoring case. Any
                // other value disables it, and a missing key throws into the catch, which sends
                // the user home.
                JSONObject response = new JSONObject(String.valueOf(result));
                Log.d(TAG, "callback: " + response);
                if (response.getString("isEnabled").equalsIgnoreCase("true")) {
                    System.out.println("digimart Enabled true");
                    Constant.isDigimartActive = true;
                } else {
                    System.out.println("digimart Enabled false");
                    Constant.isDigimartActive = false;
                }
            } else if (callNo.equalsIgnoreCase("subscriptionStatus")) {
                // With gating enabled, only logged-in users get an operator check. Users who are
                // not logged in keep whatever flag values Utils already holds and go straight to
                // gotoHome.
                JSONObject response = new JSONObject(String.valueOf(result));
                Log.d(TAG, "callback: " + response);
                if (response.getString("isEnabled").equalsIgnoreCase("true")) {

                    if (SharedPrefs.getIsLogin()) {

                        Log.d(TAG, "onCreate: subscribed");
                        String numberHash = SharedPrefs.get_number_hash();
                        // The prefix groups do not overlap, so the order of the branches does not
                        // change the outcome. For example, "771234567" goes to checkStatusDialog
                        // and "1712345678" to CheckStatusGP. A number matching no listed prefix
                        // gets no status check.
                        String number = SharedPrefs.getnumber();

                        // The operator is chosen by the number's prefix
                        if (number.startsWith("77") || number.startsWith("76") || number.startsWith("75") || number.startsWith("78") || number.startsWith("72")) {
                            checkStatusDialog(numberHash);
                        } else if (number.startsWith("70") || number.startsWith("71")) {
                            checkStatusMobitel(numberHash);
                        } else if (number.startsWith("13") || number.startsWith("17")) {
                            {
                                System.out.println("gp number");
                                CheckStatusGP(numberHash);
                            }
                        } else if (number.startsWith("19") || number.startsWith("14")) {
                            {
                                System.out.println("blink number");
                                System.out.println("Mobile number " + number);
                                System.out.println("here blink shgould work ");
                                // Blink is the only check given the plain number instead of
                                // numberHash.
                                CheckStatusBlink(number);
                            }
                        } else if (number.startsWith("16") || number.startsWith("18")) {
                            System.out.println("robi number");
                            CheckStatusRobi(numberHash);
                        }
                    }

                    // Scheduled right after the operator request is started, so it fires 600 ms
                    // later whether or not a status reply has arrived. A reply that arrives
                    // earlier navigates and finishes on its own.
                    gotoHome();
                } else {
                    // With gating disabled, every user is treated as subscribed with no charging
                    // pending.
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = false;
                    gotoHome();
                }
            }
        } catch (Exception e) {
            // Reached by any exception in the dispatch above, including a reply missing its
            // expected keys.
            System.out.println("HERE THE SERVER DOWN ");
            Utils.isSubscribed = true;
            Utils.isInitialChargingPending = false;
            gotoHome();
        }
    }


}
