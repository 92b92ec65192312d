/*
 * Runs the verify step of a subscription flow. It picks a screen from the first two digits of
 * RegisterFragment.mobile_number, then either takes an OTP and posts it through GetResult, or
 * loads RegisterFragment.gplink in a WebView and reads the outcome from the URLs that page
 * navigates to. OTP results come back to callback, keyed by the method-name string passed to
 * callForLogin. On success, flags are stored in SharedPrefs and Utils before PermissionFragment
 * opens. A separate polling loop, retryConfirmForAMinute, repeats confirmfunction on a one-thread
 * scheduler until isRegistered is set or the user goes back.
 */
package com.SelviRen.Bangladesh.subscription;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.preview.AlertBoxWithButton;
import com.SelviRen.Bangladesh.preview.NewBlinkDialog;
import com.SelviRen.Bangladesh.preview.OnAlertButtonClickListener;
import com.SelviRen.Bangladesh.subscription.SaveGPUser.SaveGPUserAPiclient;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Screen for confirming a subscription. It implements GetResult.MyListener so that callback
 * receives the responses to the OTP submissions made in verifySubscription.
 */
public class VerifyFragment extends AppCompatActivity implements GetResult.MyListener{
    private TextView blinktext;
    private AppCompatButton exitbutton;
    private AppCompatButton confirm_btn;
    private ProgressBar confirmprogres;
    private LinearLayout gpnewrow1;
    private LinearLayout gpnewrow2;
    private LinearLayout gpnewrow3;
    private WebView mWebView;
    private AppCompatImageView verifyImageView;
    private TextView gptext;

    private TextView moreInfoTextView;

    private TextView gptext99;

    private TextView gptextno;
    private AppCompatButton  moreinfobutton;
    private ImageView noimg;

    private TextView textviewgpno2;
    private static final String TAG = "VerifyFragment";

    private EditText otp_ed;
    private TextView sinhala_text_tv;
    private TextView robitext2;
    private AppCompatButton verify_btn;
    private TextView resend_otp_tv;


    private TextView countdown_tv;

    private CardView cardView;
    private ProgressBar verify_progress;
    private ProgressBar mProgressBar;
    /**
     * Holds a placeholder address until checkMobileCarrier replaces it with
     * RegisterFragment.gplink for the 13/17 prefixes; it is loaded only in that branch.
     */
    private String urlToload="https://www.google.lk/";
    /**
     * Created fresh by each retryConfirmForAMinute call. It shuts itself down after 60 seconds, or
     * onBackPressed stops it with shutdownNow.
     */
    private ScheduledExecutorService scheduler;
    private Timer timer;
    /**
     * Number of spaced retries in retryConfirmForAMinute, at 10, 20, 30, 40, 50 and 60 seconds.
     */
    private static final int MAX_RETRIES = 6;
    private int retryCount = 0;
    private static final int RETRY_INTERVAL = 10000;

    /**
     * Sends one pin request for RegisterFragment.mobile_number through BlinkClass and reacts to
     * the status code in its callback. Only E1351 counts as success; E1343, E1338 and E1385 all
     * show the same "type A" toast, and any other code is only logged.
     */
    private void confirmfunction() {
        // Call the BlinkClass method to send the request
        BlinkClass blinkClass = new BlinkClass();
        blinkClass.sendBlinkPinRequest2(RegisterFragment.mobile_number, new BlinkCallback() {
            @Override
            public void onResponse(String subscriptionStatus, String statusDetail, String version, String statusCode) {
                // Handle successful response
                if (Objects.equals(statusCode, "E1343")) {
                        System.out.println("Not white List");
                        Toast.makeText(VerifyFragment.this, "Please Type A" , Toast.LENGTH_SHORT).show();
                }else if(Objects.equals(statusCode, "E1338") || Objects.equals(statusCode, "E1385")) {
                    System.out.println("Request Sent");
                    Toast.makeText(VerifyFragment.this, "Please Type A" , Toast.LENGTH_SHORT).show();

                }
                else if(Objects.equals(statusCode, "E1351")){
                        System.out.println("Success registered .........");
                        SharedPrefs.saveIs(true);
                        Utils.isSubscribed = true;
                        Utils.isInitialChargingPending = false;
                        SharedPrefs.saveBlink(RegisterFragment.mobile_number);
                        Toast.makeText(VerifyFragment.this, "Success", Toast.LENGTH_SHORT).show();
                        isRegistered =true;
                        startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));
                }
                else{
                        System.out.println("check");
                }
                System.out.println("Subscription Status: " + subscriptionStatus);
                System.out.println("Status Detail: " + statusDetail);
                System.out.println("Version: " + version);
                System.out.println("Status Code: " + statusCode);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request is only logged; it does not stop or change the scheduled
                // retries.
                System.out.println("Request failed: " + t.getMessage());
            }
        });
    }

    /**
     * Shared between the UI thread and the scheduler thread. It is set only by the E1351 branch of
     * confirmfunction and reset by onBackPressed, and each scheduled retry reads it before calling
     * confirmfunction.
     */
    private boolean isRegistered=false;

    /**
     * Polls confirmfunction for a minute. It calls it once at once, then schedules one call at 10
     * seconds, then six more at i*10 seconds, so two calls fall at 10 seconds and up to eight run
     * in all. A final task at 60 seconds shuts the scheduler down.
     */
    private void retryConfirmForAMinute(){
        System.out.println("applink");
        // Create a ScheduledExecutorService with a single thread
        scheduler = Executors.newScheduledThreadPool(1);
        System.out.println("first");
        confirmfunction();
        // This extra 10-second task coincides with the i=1 task in the loop below, so at 10
        // seconds confirmfunction can run twice in a row unless the first call has already set
        // isRegistered.
        scheduler.schedule(() -> {
            if (!isRegistered) {
                System.out.println("After 10 seconds");
                confirmfunction();
            }
        }, 10, TimeUnit.SECONDS);

        // Schedule code to run every 10 seconds for a minute
        for (int i = 1; i <= MAX_RETRIES; i++) {
            // Worked delays: i=1 gives 10, i=3 gives 30, i=6 gives 60 seconds; the loop never goes
            // past MAX_RETRIES.
            final int delaySeconds = i * 10;
            scheduler.schedule(() -> {
                if (!isRegistered) {
                    System.out.println(delaySeconds + " seconds");
                confirmfunction();}
            }, delaySeconds, TimeUnit.SECONDS);
        }

        // Schedule a task to print a message after a minute has passed
        scheduler.schedule(() -> {
            System.out.println("Minute has passed");
            // Shutdown the scheduler after the minute has passed
            scheduler.shutdown();
        }, 60, TimeUnit.SECONDS);
        }



    /**
     * Cancels any pending polling before leaving. shutdownNow drops the queued delayed tasks and
     * interrupts a running one; the null and isShutdown checks cover screens where polling never
     * started or already finished.
     */
    @Override
    public void onBackPressed() {
        System.out.println("backed");
        // Reset so that a later polling run starts from the not-registered state.
        isRegistered=false;

        // Stop the scheduler if it's running
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }

        super.onBackPressed();
    }




    /**
     * Sets up the toolbar and looks up every view before checkMobileCarrier runs, because that
     * method changes the visibility and text of these views and, for some prefixes, starts the
     * WebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_verify);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Verify");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Swaps the default up arrow for the app's own back drawable; onOptionsItemSelected routes
        // a tap on it to onBackPressed.
        Drawable homeIcon = ContextCompat.getDrawable(this, R.drawable.back);
        getSupportActionBar().setHomeAsUpIndicator(homeIcon);

        gpnewrow1 = findViewById(R.id.gpnewrow1);
        gpnewrow2 = findViewById(R.id.gpnewrow2);
        gpnewrow3 = findViewById(R.id.gpnewrow3);
        //initializing
        otp_ed = findViewById(R.id.otp_ed);
        sinhala_text_tv = findViewById(R.id.sinhala_text_tv);
        verify_btn = findViewById(R.id.verify_btn);
        resend_otp_tv = findViewById(R.id.resend_otp_tv);
        countdown_tv = findViewById(R.id.countdown_tv);
        verify_progress = findViewById(R.id.verify_progress);
        blinktext = findViewById(R.id.textViewBlink);
         gptext = findViewById(R.id.textViewGP);
         gptext99 = findViewById(R.id.textViewGP99);
         robitext2 = findViewById(R.id.textView9);
       confirm_btn = findViewById(R.id.confirmbutton);
        confirmprogres = findViewById(R.id.confirm_progress);
         mWebView = findViewById(R.id.webview);
         verifyImageView = findViewById(R.id.appCompatImageView2);
         cardView =findViewById(R.id.webview_container);
        moreinfobutton =findViewById(R.id.moreinfobtn);
         moreInfoTextView = findViewById(R.id.moreInfoTextView);
         noimg= findViewById(R.id.imagenoGP);
         gptextno = findViewById(R.id.textViewGPNO);
        exitbutton = findViewById(R.id.exit_btn);
        // Prefixes the entered number to the instruction text. For the 16/18 and 19/14 prefixes,
        // checkMobileCarrier overwrites this with the same text plus a separating space.
        String text = RegisterFragment.input_number + "অনুগ্রহ করে আপনার নম্বরে পাঠানো OTP কোডটি প্রবেশ করুন।";
        sinhala_text_tv.setText(text);



        // Decides the layout from the stored number. It must come after the lookups above, since
        // each branch touches those fields.
        checkMobileCarrier(RegisterFragment.mobile_number);


        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requires at least three characters, so "12" is rejected with a toast and "123"
                // goes on to verifySubscription.
                if (otp_ed.getText().toString().isEmpty() || otp_ed.getText().toString().length() < 3) {
                    Toast.makeText(VerifyFragment.this, "Enter valid OTP Code!", Toast.LENGTH_SHORT).show();
                } else {
                    // Hides the button and shows the spinner so that the same OTP cannot be
                    // submitted twice. callback restores the button on an error code.
                    verifyButtonStyle(false);
                    String ev_otp = otp_ed.getText().toString();
                    verifySubscription(ev_otp);
                }
            }
        });

        exitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Exit");

                // Closes this activity and removes its task from the recent-apps list.
                finishAndRemoveTask();
            }
        });
        // This text view and moreinfobutton below open the same NewBlinkDialog with identical
        // title and body, so the message must be changed in both places.
        moreInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("test here ");
                NewBlinkDialog dialog = new NewBlinkDialog(VerifyFragment.this);
                dialog.show("Registration Not Confirmed !","How To Confirm ?","ChatSaver ব্যবহার করতে, আপনাকে রেজিস্ট্রেশন নিশ্চিত করতে হবে। দয়া করে 'A' টাইপ করে 21213 নম্বর থেকে প্রাপ্ত SMS-এ রিপ্লাই করুন। তারপর, আপনার রেজিস্ট্রেশন সম্পূর্ণ করতে Confirm বাটনে ট্যাপ করুন.");
            }
        });

        moreinfobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NewBlinkDialog dialog = new NewBlinkDialog(VerifyFragment.this);
                dialog.show("Registration Not Confirmed !","How To Confirm ?","ChatSaver ব্যবহার করতে, আপনাকে রেজিস্ট্রেশন নিশ্চিত করতে হবে। দয়া করে 'A' টাইপ করে 21213 নম্বর থেকে প্রাপ্ত SMS-এ রিপ্লাই করুন। তারপর, আপনার রেজিস্ট্রেশন সম্পূর্ণ করতে Confirm বাটনে ট্যাপ করুন.");

            }
        });


        // Runs the same validation and verifySubscription call as verify_btn. Only the referenceNo
        // log differs; it does not start the confirmfunction polling.
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("reference check " + RegisterFragment.referenceNo);
                if (otp_ed.getText().toString().isEmpty() || otp_ed.getText().toString().length() < 3) {
                    Toast.makeText(VerifyFragment.this, "Enter valid OTP Code!", Toast.LENGTH_SHORT).show();
                } else {
                    verifyButtonStyle(false);
                    String ev_otp = otp_ed.getText().toString();
                    verifySubscription(ev_otp);
                }
            }
        });
    }


    /**
     * Branches on the number's first two digits. The number has no leading zero: the error alert
     * below prepends "0", so "1712345678" is shown as 01712345678. That number takes the WebView
     * branch. A number matching none of the three prefix pairs leaves the layout as inflated.
     */
    private void checkMobileCarrier(String phoneNumber) {
        if (phoneNumber.startsWith("16") || phoneNumber.startsWith("18")) {
            System.out.println("Robiiiiiiiii");
            verify_btn.setVisibility(View.VISIBLE);
            otp_ed.setVisibility(View.VISIBLE);
            countdown_tv.setVisibility(View.VISIBLE);
            sinhala_text_tv.setVisibility(View.VISIBLE);
            String text = RegisterFragment.input_number + " অনুগ্রহ করে আপনার নম্বরে পাঠানো OTP কোডটি প্রবেশ করুন।";
            sinhala_text_tv.setText(text);
            robitext2.setVisibility(View.VISIBLE);

        }else if (phoneNumber.startsWith("19") ||phoneNumber.startsWith("14")){
            System.out.println("Blink new here ");
            verify_btn.setVisibility(View.VISIBLE);
            otp_ed.setVisibility(View.VISIBLE);
            countdown_tv.setVisibility(View.VISIBLE);
            sinhala_text_tv.setVisibility(View.VISIBLE);
            String text = RegisterFragment.input_number + " অনুগ্রহ করে আপনার নম্বরে পাঠানো OTP কোডটি প্রবেশ করুন।";
            sinhala_text_tv.setText(text);
            robitext2.setVisibility(View.VISIBLE);

        }else if (phoneNumber.startsWith("13")||phoneNumber.startsWith("17")) {
            // GP: subscription happens in the WebView
        verify_btn.setVisibility(View.GONE);
            resend_otp_tv.setVisibility(View.GONE);
            countdown_tv.setVisibility(View.GONE);
            verifyImageView.setVisibility(View.GONE);
            // Shows the WebView container and the three gpnewrow rows while hiding the OTP button
            // and countdown; otp_ed is left as the layout sets it.
            cardView.setVisibility(View.VISIBLE);
            System.out.println("this is the url will be loaded" +  RegisterFragment.gplink);
            urlToload =  RegisterFragment.gplink;
            mWebView.loadUrl(urlToload);
            mWebView.setVisibility(View.VISIBLE);
            gpnewrow2.setVisibility(View.VISIBLE);
            gpnewrow1.setVisibility(View.VISIBLE);
            gpnewrow3.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Replaces the plain WebViewClient set just above, so only this overriding client handles
        // navigation for the page loaded earlier.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebView", "Loading URL: " + url);

                // Check if the URL contains any of the specified error codes
                if (url.contains("E1002") || url.contains("E1003") ||
                        url.contains("E1004") || url.contains("E1005") ||
                        url.contains("E1006") || url.contains("E1007") ||
                        url.contains("E1008") || url.contains("E1009") ||
                        url.contains("E1010") || url.contains("E1011") ||
                        url.contains("E1012") || url.contains("E1013") ||
                        url.contains("E1014") || url.contains("E2001") || url.contains("E7005") ||
                        url.contains("E2002") || url.contains("E2003") ||
                        url.contains("E2004") || url.contains("E3002") ||
                        url.contains("E3003") || url.contains("E3004") ||
                        url.contains("E3005") || url.contains("E3006") ||
                        url.contains("E3007") ||
                        url.contains("E3008") || url.contains("E3009")|| url.contains("E1001")) {
                    Log.d("WebView", "exit");
                    // The OK button sends the user back to RegisterFragment to enter a different
                    // number; the alert text adds the leading zero back to the number.
                    new AlertBoxWithButton(VerifyFragment.this, new OnAlertButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            startActivity(new Intent(VerifyFragment.this, RegisterFragment.class));
                        }
                    }).show("Please Try again with another number", "There's a trouble with the given number 0"+phoneNumber+"  Please try again with another number");

                    return true;
                } else if (url.contains("E3001")) {
                    Log.d("WebView", "exit");
                    String subscriberId = "nullhash";
                    String requestId = "emptyreqid";
                    String subscriptionStatus = "Previouus User Retrying";

                    System.out.println("Subscriber ID: " + subscriberId);
                    System.out.println("Request ID: " + requestId);
                    System.out.println("Subscription Status: " + subscriptionStatus);

                    SharedPrefs.saveIs(true);

                    SharedPrefs.saveGP(phoneNumber, subscriberId, requestId);
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = false;
                    Toast.makeText(VerifyFragment.this, "Success", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));
                    // OneSignal is initialised here before tagging; addTag and addTags both set
                    // the same "subscription" tag to "1".
                    OneSignal.initWithContext(VerifyFragment.this);
                    OneSignal.getUser().addTag("subscription", "1");
                    OneSignal.getUser().addTags(new HashMap<String, String>() {{
                        put("subscription", "1");
                    }});
                    return true;
                } else if (url.contains("E7006")) {
                    Log.d("WebView", "exit");
                    String subscriberId = "nullhash";
                    String requestId = "emptyreqid";
                    String subscriptionStatus = "Previouus User Retrying";

                    System.out.println("Subscriber ID: " + subscriberId);
                    System.out.println("Request ID: " + requestId);
                    System.out.println("Subscription Status: " + subscriptionStatus);

                    SharedPrefs.saveIs(true);

                    SharedPrefs.saveGP(phoneNumber, subscriberId, requestId);
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = false;
                    Toast.makeText(VerifyFragment.this, "Success", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));
                    OneSignal.initWithContext(VerifyFragment.this);
                    OneSignal.getUser().addTag("subscription", "1");
                    OneSignal.getUser().addTags(new HashMap<String, String>() {{
                        put("subscription", "1");
                    }});
                    return true;
                } else if (url.contains("subscriberId")) {
                    Log.d("WebView", "exit");
                    System.out.println("Subscribed user ");
                    Uri uri = Uri.parse(url);
                    String subscriberId = uri.getQueryParameter("subscriberId");
                    String requestId = uri.getQueryParameter("requestId");
                    String subscriptionStatus = uri.getQueryParameter("subscriptionStatus");

                    System.out.println("Subscriber ID: " + subscriberId);
                    System.out.println("Request ID: " + requestId);
                    System.out.println("Subscription Status: " + subscriptionStatus);



                    SharedPrefs.saveIs(true);


                    SharedPrefs.saveGP(phoneNumber, subscriberId, requestId);
                    SaveGPUserAPiclient.SaveGPUser(phoneNumber,subscriberId,requestId);
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = false;
                    // This branch alone both stores the GP IDs and calls saveBlink with the
                    // number, and it also reports the user to the server through
                    // SaveGPUserAPiclient.
                    SharedPrefs.saveBlink(phoneNumber);
                    Toast.makeText(VerifyFragment.this, "Success", Toast.LENGTH_SHORT).show();
                    OneSignal.initWithContext(VerifyFragment.this);
                    OneSignal.getUser().addTag("subscription", "1");
                    OneSignal.getUser().addTags(new HashMap<String, String>() {{
                        put("subscription", "1");
                    }});
                    startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));


                    return true;
                }else if (url.contains("gp-error?StatusCode=FAILURE")) {
                    Utils.isSubscribed = true;
                    Utils.isInitialChargingPending = false;
                    SharedPrefs.saveBlink(phoneNumber);
                    Toast.makeText(VerifyFragment.this, "Success", Toast.LENGTH_SHORT).show();
                    OneSignal.initWithContext(VerifyFragment.this);
                    OneSignal.getUser().addTag("subscription", "0");
                    OneSignal.getUser().addTags(new HashMap<String, String>() {{
                        put("subscription", "0");
                    }});
                    startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));


                    return true;
                } else {
                    // If it doesn't match any condition, load the URL in the current WebView
                    view.loadUrl(url);
                    return true;
                }
            }

            // Logging only; the result of the flow is decided entirely in
            // shouldOverrideUrlLoading.
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "Page finished loading: " + url);
            }

            // Logs load failures such as no network; the user stays on the page with no retry.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("WebView", "Error loading page: " + failingUrl + " Error Code: " + errorCode + " Description: " + description);
            }

            // Logs HTTP error responses; it does not close or reload the page.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.e("WebView", "HTTP Error: " + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
            }
        });
        }
        }


    /**
     * Submits the OTP to the endpoint for the number's prefix. The body is built as an org.json
     * JSONObject, then reparsed into a Gson JsonObject for the Retrofit call. The method-name
     * string passed to callForLogin is the key callback matches with equalsIgnoreCase, so the two
     * must stay in sync.
     */
    private void verifySubscription(String ev_otp) {
        if (RegisterFragment.mobile_number.startsWith("16") || RegisterFragment.mobile_number.startsWith("18")) {
            JSONObject parms = new JSONObject();
            try {

                JsonParser parser = new JsonParser();
                System.out.println("this is a robi number");
                System.out.println("ref no\n otp\n phone number");
                System.out.println(RegisterFragment.referenceNo);
                System.out.println(RegisterFragment.mobile_number);
                parms.put("referenceNo", RegisterFragment.referenceNo);
                parms.put("otp", ev_otp);
                parms.put("phone_number", RegisterFragment.mobile_number);
                // The 16/18 prefixes use APIClient and the "submitRobiPin" key; the request
                // carries referenceNo, otp and phone_number.
                Call<JsonObject> call = APIClient.getInterface().SubmitRobiPin((JsonObject) parser.parse(parms.toString()));
                GetResult getResult = new GetResult();
                getResult.setMyListener(this);
                getResult.callForLogin(call, "submitRobiPin");
            } catch (JSONException e) {
                Log.d(TAG, "submitRobiPin: " + e);
            }

        } else if (RegisterFragment.mobile_number.startsWith("19") || RegisterFragment.mobile_number.startsWith("14")) {
            // Banglalink
            System.out.println("this is a banglalink number");
            System.out.println("ref no\n otp\n phone number");
            System.out.println(RegisterFragment.referenceNo);
            System.out.println(RegisterFragment.mobile_number);

            JSONObject parms = new JSONObject();
            try {
                JsonParser parser = new JsonParser();
                System.out.println("this is a blink number");
                System.out.println("ref no\n otp\n phone number");
                System.out.println(RegisterFragment.referenceNo);
                System.out.println(RegisterFragment.mobile_number);
                parms.put("referenceNo", RegisterFragment.referenceNo);
                parms.put("otp", ev_otp);
                parms.put("phone_number", RegisterFragment.mobile_number);
                // The 19/14 prefixes use BlApiClient and the "SubmitBlinkPin" key, with the same
                // three fields as the branch above.
                Call<JsonObject> call = BlApiClient.getInterface().SubmitBlinkPin2((JsonObject) parser.parse(parms.toString()));
                GetResult getResult = new GetResult();
                getResult.setMyListener(this);
                getResult.callForLogin(call, "SubmitBlinkPin");
            } catch (JSONException e) {
                Log.d(TAG, "SubmitBlinkPin: " + e);
            }

        }else if(RegisterFragment.mobile_number.startsWith("13") || RegisterFragment.mobile_number.startsWith("17")) {
                // GP

                System.out.println("this is a grameenphone");
                System.out.println("ref no\n otp\n phone number");
                System.out.println(RegisterFragment.referenceNo);
                System.out.println(RegisterFragment.mobile_number);

        }

    }


    /**
     * Toggles between the submit button and its spinner so that exactly one of the two is visible;
     * true shows the button, false shows the spinner.
     */
    private void verifyButtonStyle(boolean enable_btn) {
        if (enable_btn) {
            verify_btn.setVisibility(View.VISIBLE);
            verify_progress.setVisibility(View.GONE);
        } else {
            verify_btn.setVisibility(View.GONE);
            verify_progress.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Handles OTP results by the method-name key. In both branches S1000 and E1351 count as
     * success and any other code shows statusDetail and restores the button. Any exception, such
     * as getString on a missing key, ends in a toast carrying its message.
     */
    @Override
    public void callback(JsonObject result, String methodName) {
        try {
            if (methodName.equalsIgnoreCase("submitRobiPin")) {
                System.out.println("robi pin requst works ");
                // Converts the Gson result to an org.json object through its string form so the
                // fields can be read with getString.
                JSONObject respon = new JSONObject(String.valueOf(result));
                Log.d("pinsubmit", String.valueOf(result));
                String resultCode = respon.getString("statusCode");
                String resultDetails = respon.getString("statusDetail");
                Log.d("PRINT", resultCode);
                Log.d("respons", String.valueOf(respon));
                if (resultCode.equals("S1000")) {
                    String subIdHash = respon.getString("subscriberId");
                    // Success is acted on only while the OTP field still holds text; with an empty
                    // field the response is dropped and the spinner stays.
                    if (!otp_ed.getText().toString().isEmpty()) {
                        SharedPrefs.saveIs(true);
                        // The 16/18 path stores the number, reference number and returned
                        // subscriberId together with SharedPrefs.save.
                        SharedPrefs.save(RegisterFragment.mobile_number, RegisterFragment.referenceNo, subIdHash);
                        Utils.isSubscribed = true;
                        Utils.isInitialChargingPending = false;
                        Toast.makeText(VerifyFragment.this, "Congratulations! You are successful Registerd", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));
                    }
                } else if (resultCode.equals("E1351")) {
                    String subIdHash = respon.getString("subscriberId");
                    if (!otp_ed.getText().toString().isEmpty()) {
                        SharedPrefs.saveIs(true);
                        SharedPrefs.save(RegisterFragment.mobile_number, RegisterFragment.referenceNo, subIdHash);
                        Utils.isSubscribed = true;
                        Utils.isInitialChargingPending = false;
                        Toast.makeText(VerifyFragment.this, "Congratulations! You are successful Registerd", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));
                    }
                } else if (resultCode.equals("E1850")) {

                    Toast.makeText(VerifyFragment.this, "Error " + resultDetails, Toast.LENGTH_SHORT).show();
                    verifyButtonStyle(true);
                } else {
                    Toast.makeText(VerifyFragment.this, "Error " + resultDetails, Toast.LENGTH_SHORT).show();
                    verifyButtonStyle(true);
                }
            }else if (methodName.equalsIgnoreCase("SubmitBlinkPin")) {
                System.out.println("Blink pin requst works ");
                JSONObject respon = new JSONObject(String.valueOf(result));
                Log.d("pinsubmit", String.valueOf(result));
                String resultCode = respon.getString("statusCode");
                String resultDetails = respon.getString("statusDetail");
                Log.d("PRINT", resultCode);
                Log.d("respons", String.valueOf(respon));
                if (resultCode.equals("S1000")) {
                    // The value is discarded, but getString still throws when subscriberId is
                    // absent, so a success code without that key falls into the catch instead of
                    // registering the user.
                    respon.getString("subscriberId");
                    if (!otp_ed.getText().toString().isEmpty()) {
                        SharedPrefs.saveIs(true);
                        Utils.isSubscribed = true;
                        Utils.isInitialChargingPending = false;
                        // The 19/14 path stores only the number with saveBlink; no subscriber ID
                        // is saved.
                        SharedPrefs.saveBlink(RegisterFragment.mobile_number);
                        Toast.makeText(VerifyFragment.this, "Success", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));
                    }
                } else if (resultCode.equals("E1351")) {
                    respon.getString("subscriberId");
                    if (!otp_ed.getText().toString().isEmpty()) {
                        SharedPrefs.saveIs(true);
                        Utils.isSubscribed = true;
                        Utils.isInitialChargingPending = false;
                        SharedPrefs.saveBlink(RegisterFragment.mobile_number);
                        Toast.makeText(VerifyFragment.this, "Success", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(VerifyFragment.this, PermissionFragment.class));
                    }
                } else if (resultCode.equals("E1850")) {

                    Toast.makeText(VerifyFragment.this, "Error " + resultDetails, Toast.LENGTH_SHORT).show();
                    verifyButtonStyle(true);
                }else if (resultCode.equals("E1855")) {
                    Toast.makeText(VerifyFragment.this, "Error " + resultDetails, Toast.LENGTH_SHORT).show();
                    verifyButtonStyle(true);
                }
                else {
                    Toast.makeText(VerifyFragment.this, "Error " + resultDetails, Toast.LENGTH_SHORT).show();
                    verifyButtonStyle(true);
                }
            }
        } catch (Exception exception) {
            Toast.makeText(VerifyFragment.this, "Error " + exception.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Replaces the instruction text with the given message. The null check covers a call made
     * before onCreate has looked up the view.
     */
    public void updateTextView(String message) {
        Log.d(TAG, "updateTextView: " + message);
        if (sinhala_text_tv != null) {
            sinhala_text_tv.setText(message);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar's up arrow through onBackPressed so that the polling scheduler is
        // stopped the same way as with the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
