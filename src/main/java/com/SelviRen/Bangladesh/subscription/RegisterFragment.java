/*
 * A tap normalizes and checks the typed number, stores it in the public statics and picks a
 * request by its first two digits. PIN requests go through GetResult with a JSON body and come
 * back in callback, which needs status S1000 and a referenceNo. The link request uses its own
 * Retrofit call. While a request is out, the button is swapped for a spinner, and the next screen
 * opens only on a usable answer.
 */
package com.SelviRen.Bangladesh.subscription;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.subscription.GPTApiclient.NewGPTApiClient;
import com.SelviRen.Bangladesh.subscription.NEWGP.Final_GPApiService;
import com.SelviRen.Bangladesh.subscription.NEWGP.Final_GP_Request;
import com.SelviRen.Bangladesh.subscription.NEWGP.Final_GP_Response;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * First step of the registration: the phone number. Robi and Banglalink numbers get a PIN request,
 * Grameenphone numbers a subscription link; then VerifyFragment opens and reads the statics below.
 */
public class RegisterFragment extends AppCompatActivity implements GetResult.MyListener {
    /** mobile_number is input_number without its leading 0 or 880. */
    public static String mobile_number, input_number, referenceNo, gplink;
    private AppCompatEditText number_ed;
    private AppCompatButton register_btn;
    private ProgressBar register_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Register");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable homeIcon = ContextCompat.getDrawable(this, R.drawable.back);
        getSupportActionBar().setHomeAsUpIndicator(homeIcon);

        number_ed = findViewById(R.id.number_ed);
        register_btn = findViewById(R.id.register_btn);
        register_progress = findViewById(R.id.register_progress);
        register_btn.setOnClickListener(v -> register());
    }

    private void register() {
        // getText may be null on this view, so null input and blank input are both treated as
        // empty.
        String typed = number_ed.getText() == null ? "" : number_ed.getText().toString().trim();
        if (typed.isEmpty()) {
            Toast.makeText(this, "Enter your mobile number!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Strips an optional "+880" or "880", then one leading 0. For example, "+8801712345678"
        // gives "1712345678" and "01812345678" gives "1812345678".
        String number = typed.replaceFirst("^\\+?880", "").replaceFirst("^0", "");
        // Only ten digits starting with 1 pass; "017123" fails here, and so does "0017…", because
        // only one 0 is stripped.
        if (!number.matches("1\\d{9}")) {
            Toast.makeText(this, "Enter a valid mobile number!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The statics are written before the prefix check, so a number with an unsupported prefix
        // still replaces the previous values.
        input_number = typed;
        mobile_number = number;
        // The first two digits choose the request: 16 or 18 send RequestRobiPin, 19 or 14
        // requestBlinkPin, 13 or 17 requestGpLink, and anything else only shows a toast. For
        // example, "1712345678" takes requestGpLink.
        if (number.startsWith("16") || number.startsWith("18")) {
            JsonObject params = new JsonObject();
            params.addProperty("phone_number", mobile_number);
            request(APIClient.getInterface().RequestRobiPin(params), "requestRobiPin");
        } else if (number.startsWith("19") || number.startsWith("14")) {
            JsonObject params = new JsonObject();
            // requestBlinkPin gets "tel:880" plus the ten digits, while RequestRobiPin gets the
            // bare ten digits.
            params.addProperty("subscriberId", "tel:880" + mobile_number);
            request(APIClient.getInterface().requestBlinkPin(params), "requestBlinkPin");
        } else if (number.startsWith("13") || number.startsWith("17")) {
            requestGpLink();
        } else {
            Toast.makeText(this, "Only Robi, Banglalink and Grameenphone numbers can register.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The activity is the GetResult listener, so the answer returns in callback, with callNo
     * naming the request.
     */
    private void request(Call<JsonObject> call, String callNo) {
        registerButtonStyle(false);
        GetResult getResult = new GetResult();
        getResult.setMyListener(this);
        getResult.callForLogin(call, callNo);
    }

    private void requestGpLink() {
        registerButtonStyle(false);
        // A new Retrofit instance is built on each tap, separate from the one APIClient caches.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // getGpLink gets "880" plus the ten digits, with no "tel:" prefix.
        retrofit.create(Final_GPApiService.class).getGpLink(new Final_GP_Request("880" + mobile_number))
                .enqueue(new Callback<Final_GP_Response>() {
                    @Override
                    public void onResponse(Call<Final_GP_Response> call, Response<Final_GP_Response> response) {
                        // Retrofit delivers callbacks on the Android main thread, so both branches
                        // restore the button and touch views directly.
                        registerButtonStyle(true);
                        if (response.isSuccessful() && response.body() != null && response.body().getUrl() != null) {
                            gplink = response.body().getUrl();
                            // NewGPTApiClient receives the raw typed number, not mobile_number.
                            NewGPTApiClient.sendPostRequest(input_number, "GP subscription link sent");
                            startActivity(new Intent(RegisterFragment.this, VerifyFragment.class));
                        } else {
                            Toast.makeText(RegisterFragment.this, "Failed to get the subscription link: " + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Final_GP_Response> call, Throwable t) {
                        registerButtonStyle(true);
                        Toast.makeText(RegisterFragment.this, "Failed to get the subscription link: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void callback(JsonObject result, String callNo) {
        registerButtonStyle(true);
        // A missing statusCode becomes "", which never equals S1000, so the answer falls to the
        // error branch.
        String statusCode = result.has("statusCode") ? result.get("statusCode").getAsString() : "";
        if (statusCode.equals("S1000") && result.has("referenceNo")) {
            referenceNo = result.get("referenceNo").getAsString();
            startActivity(new Intent(this, VerifyFragment.class));
        } else {
            // The toast prefers statusDetail and falls back to the code, which may be empty.
            String detail = result.has("statusDetail") ? result.get("statusDetail").getAsString() : statusCode;
            Toast.makeText(this, "Error " + detail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * true shows the button and hides the spinner, and false does the reverse. Exactly one is
     * visible, and a GONE button cannot be tapped again while a request is out.
     */
    private void registerButtonStyle(boolean enable_btn) {
        register_btn.setVisibility(enable_btn ? View.VISIBLE : View.GONE);
        register_progress.setVisibility(enable_btn ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
