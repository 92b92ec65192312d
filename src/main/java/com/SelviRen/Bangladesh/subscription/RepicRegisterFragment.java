package com.SelviRen.Bangladesh.subscription;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.SelviRen.Bangladesh.Activity.RepicScanActivityRepic;
import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.Utils.RepicUtil;

public class RepicRegisterFragment extends AppCompatActivity {
    private static final String TAG="RegisterFragment";
    private AppCompatEditText number_ed;
    private AppCompatButton register_btn;
    private ProgressBar progress,register_progress;
    private CardView scanning_card,completed_card,card_register_scan;
    private LinearLayout result_layout,quick_scan_card;
    Intent intent;
    private TextView textview7,textView4,textView5,card_photo_title,card_photo_description,card_video_title,card_video_description,card_register_scan_item,card_register_scan_description;
    private ImageView card_register_scan_image;
   public static String mobile_number,input_number,hash_key,referenceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repicfragment_register);

        Toolbar toolbar=findViewById(R.id.toolbar);
        TextView toolbartitle=findViewById(R.id.toolbar_title);
        toolbartitle.setText("Scan");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable drawable=ContextCompat.getDrawable(this,R.drawable.repicback);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
         intent=getIntent();

        scanning_card=findViewById(R.id.scanning_card);
        completed_card=findViewById(R.id.completed_card);
        result_layout=findViewById(R.id.result_layout);
        quick_scan_card=findViewById(R.id.quick_scan_card);
        register_btn=findViewById(R.id.register_btn);
        register_progress=findViewById(R.id.register_progress);
        textview7=findViewById(R.id.textView7);
        textView4=findViewById(R.id.textView4);
        textView5=findViewById(R.id.textView5);
        progress=findViewById(R.id.progress);

        card_photo_title=findViewById(R.id.card_photo_title);
        card_photo_description=findViewById(R.id.card_photo_description);
        card_video_title=findViewById(R.id.card_video_title);
        card_video_description=findViewById(R.id.card_video_description);
        card_register_scan=findViewById(R.id.card_register_scan);
        card_register_scan_item=findViewById(R.id.card_register_scan_item);
        card_register_scan_description=findViewById(R.id.card_register_scan_description);
        card_register_scan_image=findViewById(R.id.card_register_scan_image);

        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progress, "progress", 0, 100);
        progressAnimator.setDuration(7000);

        progressAnimator.addUpdateListener(animation -> {
            int progressValue = (int) animation.getAnimatedValue();
            if (progressValue == 100) {
                scanning_card.setVisibility(View.GONE);
                completed_card.setVisibility(View.VISIBLE);
                fadeInAnimation();
            }
        });

        progressAnimator.start();



        register_btn.setOnClickListener(v -> {

            RepicConstant.isSubscribed=true;
            RepicConstant.isInitialChargingPending=false;
            registerButtonStyle(true);
            Toast.makeText(this, "Congratulations! You are successful Registered", Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(RepicRegisterFragment.this, RepicScanActivityRepic.class);
            intent.putExtra(com.SelviRen.Bangladesh.Utils.RepicConstant.SCAN_TYPE,
                    com.SelviRen.Bangladesh.Utils.RepicConstant.CURRENT_SCAN_TYPE);
            startActivity(intent);
            finish();
        });
        textview7.setOnClickListener(v -> {
            Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10/chatsaver/terms.html"));
            startActivity(defaultBrowser);
        });
    }
 private void loadScanResultCard() {
        String scanType = intent.getStringExtra(com.SelviRen.Bangladesh.Utils.RepicConstant.SCAN_TYPE);
        if (scanType.equalsIgnoreCase(com.SelviRen.Bangladesh.Utils.RepicConstant.PHOTO_SCAN)) {
            int photoCount = RepicUtil.generateRandomNumber(500, 900);
            textView4.setText(new StringBuilder().append("ඔබගේ  Delete වුනු ෆොටෝ ")
                    .append(photoCount + " ")
                    .append("ක් සාර්ථකව Recover කරගෙන ඇත")
            );
            textView5.setText("ඔබට අවශ්‍ය Photos නැවත ලබාගැනීමට\nSCAN කරන්න.");
            quick_scan_card.setVisibility(View.GONE);
            card_register_scan.setVisibility(View.VISIBLE);
            card_register_scan_item.setText(photoCount + " Photos");
            card_register_scan_description.setText(getResources().getString(R.string.repicscan_description));
            card_register_scan_image.setImageResource(R.drawable.repicimage_scan);
        } else if (scanType.equalsIgnoreCase(com.SelviRen.Bangladesh.Utils.RepicConstant.VIDEO_SCAN)) {
            int videoCount = RepicUtil.generateRandomNumber(200, 500);
            textView4.setText(new StringBuilder().append("ඔබගේ  Delete වුනු වීඩියෝ ")
                    .append(videoCount + " ")
                    .append("ක් සාර්ථකව Recover කරගෙන ඇත")
            );
            textView5.setText("ඔබට අවශ්‍ය Videos නැවත ලබාගැනීමට\nSCAN කරන්න.");
            quick_scan_card.setVisibility(View.GONE);
            card_register_scan.setVisibility(View.VISIBLE);
            card_register_scan_item.setText(videoCount + " Videos");
            card_register_scan_description.setText(getResources().getString(R.string.repicscan_description));
            card_register_scan_image.setImageResource(R.drawable.repicvideo_scan);
        } else if (scanType.equalsIgnoreCase(com.SelviRen.Bangladesh.Utils.RepicConstant.AUDIO_SCAN)) {
            int audioCount = RepicUtil.generateRandomNumber(100, 190);
            textView4.setText(new StringBuilder().append("ඔබගේ  Delete වුනු මියුසික් ")
                    .append(audioCount + " ")
                    .append("ක් සාර්ථකව Recover කරගෙන ඇත")
            );
            textView5.setText("ඔබට අවශ්‍ය Music නැවත ලබාගැනීමට\nSCAN කරන්න.");
            quick_scan_card.setVisibility(View.GONE);
            card_register_scan.setVisibility(View.VISIBLE);
            card_register_scan_item.setText(audioCount + " Audio");
            card_register_scan_description.setText(getResources().getString(R.string.repicscan_description));
            card_register_scan_image.setImageResource(R.drawable.repicaudio_scan);
        } else if (scanType.equalsIgnoreCase(com.SelviRen.Bangladesh.Utils.RepicConstant.DOC_SCAN)){
            int contactCount = RepicUtil.generateRandomNumber(30, 70);
            textView4.setText(new StringBuilder().append("ඔබගේ  Delete වුනු Contact ")
                    .append(contactCount + " ")
                    .append("ක් සාර්ථකව Recover කරගෙන ඇත")
            );
            textView5.setText("ඔබට අවශ්‍ය Contact නැවත ලබාගැනීමට\nSCAN කරන්න.");
            quick_scan_card.setVisibility(View.GONE);
            card_register_scan.setVisibility(View.VISIBLE);
            card_register_scan_item.setText(getResources().getString(R.string.repiccontact_scan_title));
            card_register_scan_description.setText(getResources().getString(R.string.repicscan_description));
            card_register_scan_image.setImageResource(R.drawable.repiccontact_scan);
        } else {
            int photoCount = RepicUtil.generateRandomNumber(500, 900);
            int videoCount = RepicUtil.generateRandomNumber(200, 500);
            card_register_scan.setVisibility(View.GONE);
            quick_scan_card.setVisibility(View.VISIBLE);
            card_photo_title.setText(photoCount + " Photos");
            card_video_title.setText(videoCount + " Videos");
            textView4.setText(new StringBuilder().append("ඔබගේ  Delete වුනු පොටෝ ")
                    .append(photoCount + " ක් සහ වීඩියෝ ")
                    .append(videoCount + " ")
                    .append("ක් සාර්ථකව Recover කරගෙන ඇත")
            );
            textView5.setText("ඔබට අවශ්‍ය Photos සහ  Videos නැවත ලබාගැනීමට\nSCAN කරන්න");
        }
    }

    private void fadeInAnimation() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(result_layout, "alpha", 0f, 1f);
        fadeIn.setDuration(500);

        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                result_layout.setVisibility(View.VISIBLE);
                loadScanResultCard();
            }
        });

        fadeIn.start();
    }

    private void registerButtonStyle(boolean isVisible){
        if(isVisible){
            register_btn.setVisibility(View.VISIBLE);
            register_progress.setVisibility(View.GONE);
        }
        else {
            register_btn.setVisibility(View.GONE);
            register_progress.setVisibility(View.VISIBLE);

        }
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
