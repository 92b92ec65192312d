/*
 * Shows a screen of restored files. init starts RepicRestoredImagesAsyncTask with a handler and
 * with this activity as four count callbacks, while an animated image marks loading. Each count
 * callback writes its first value into one of four text views through runOnUiThread. Message 1000
 * on MyDataHandler brings the full image list, which replaces the grid's contents, and the loading
 * image then fades out over 500 ms and is hidden; message 2000 only redraws the grid.
 */
package com.SelviRen.Bangladesh.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SelviRen.Bangladesh.Adapter.RepicRestoreAdapter;
import com.SelviRen.Bangladesh.AsyncTask.RepicRestoredImagesAsyncTask;
import com.SelviRen.Bangladesh.Callback.RepicAudioCount;
import com.SelviRen.Bangladesh.Callback.RepicDocumentCount;
import com.SelviRen.Bangladesh.Callback.RepicScannerCount;
import com.SelviRen.Bangladesh.Callback.RepicVideoCount;
import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.model.RepicImageData;

import java.util.ArrayList;

public class RepicRestoreActivity extends AppCompatActivity implements RepicScannerCount, RepicVideoCount, RepicAudioCount, RepicDocumentCount {
    private static final String TAG = "RestoreActivity";
    public Toolbar toolbar;
    private LinearLayout facebookads;
    private RecyclerView gvAllPics;
    private RecyclerView video_rv;
    private RecyclerView audio_rv;
    private RecyclerView doc_rv;
    private ImageView ivLoading;
    /**
     * Backing list of the image grid; adapterImage was built with this reference, so it is
     * refilled in place and never reassigned.
     */
    private ArrayList<RepicImageData> alRepicImageData = new ArrayList<>();
    private ArrayList<RepicImageData> videoList = new ArrayList<>();
    private ArrayList<RepicImageData> audioList = new ArrayList<>();

    /**
     * Created in init on the main thread, so with the no-argument Handler constructor it is bound
     * to the main looper and handleMessage runs there.
     */
    private MyDataHandler myDataHandler;

    private RepicScannerCount repicScannerCount;
    private RepicVideoCount videoCount;
    private RepicAudioCount audioCount;
    private RepicDocumentCount docCount;
    private RepicRestoreAdapter adapterImage;
    private RepicRestoreAdapter adapterVideo;
    private RepicRestoreAdapter adapterAudio;

    private TextView photo_count_text_view;
    private TextView video_count_text_view;
    private TextView audio_count_text_view;
    private TextView doc_count_text_view;
    private RepicRestoredImagesAsyncTask allPicsAsyncTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repic_activity_restore);
        init();
    }

    public void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // All four count interfaces are implemented by this activity itself; these fields only
        // hand it to the task under each interface type.
        repicScannerCount = this;
        videoCount = this;
        audioCount = this;
        docCount = this;
        myDataHandler = new MyDataHandler();
        gvAllPics = findViewById(R.id.gvGallery);
        video_rv = findViewById(R.id.video_rv);
        audio_rv = findViewById(R.id.audio_rv);
        doc_rv = findViewById(R.id.doc_rv);

        // Images fill a three-column grid.
        GridLayoutManager imageLLM = new GridLayoutManager(getApplicationContext(), 3);
        gvAllPics.setLayoutManager(imageLLM);

        gvAllPics.setItemAnimator(new DefaultItemAnimator());
        adapterImage = new RepicRestoreAdapter(this, alRepicImageData);

        // Tells RecyclerView that adapter changes do not change the grid's own size, so updates
        // need not relayout the grid itself.
        gvAllPics.setHasFixedSize(true);
        gvAllPics.setAdapter(adapterImage);


        photo_count_text_view = findViewById(R.id.photo_count_text_view);
        video_count_text_view = findViewById(R.id.video_count_text_view);
        audio_count_text_view = findViewById(R.id.audio_count_text_view);
        doc_count_text_view = findViewById(R.id.doc_count_text_view);

        ivLoading = findViewById(R.id.iv_start_scan_anim);
        // The scan animation runs on ivLoading until message 1000 replaces it with a fade-out.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.repicscan_animation);
        ivLoading.startAnimation(anim);

        // The task gets the application context; it is cancelled in onDestroy, so a closed screen
        // is not kept for it. Results come back through myDataHandler and the four count callbacks.
        allPicsAsyncTask = new RepicRestoredImagesAsyncTask(getApplicationContext(), myDataHandler, repicScannerCount, videoCount, audioCount, docCount);
        allPicsAsyncTask.execute();
    }

    /**
     * Shows values[0] as the photo count, so the array must hold at least one element. The
     * callback may arrive off the main thread, so the text view is set through runOnUiThread.
     */
    @Override
    public void scancount(Integer[] values) {
        StringBuilder sbProgressMessage = new StringBuilder();
        sbProgressMessage.append(values[0]);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sbProgressMessage.toString().isEmpty()) {
                    photo_count_text_view.setText("0");
                } else {
                    photo_count_text_view.setText(sbProgressMessage.toString());
                }
            }
        });
    }

    /**
     * Same pattern as scancount, writing values[0] into the audio count view.
     */
    @Override
    public void audiocount(Integer[] values) {
        StringBuilder sbProgressMessage = new StringBuilder();
        sbProgressMessage.append(values[0]);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sbProgressMessage.toString().isEmpty()) {
                    audio_count_text_view.setText("0");
                } else {
                    audio_count_text_view.setText(sbProgressMessage.toString());
                }
            }
        });
    }

    /**
     * Same pattern as scancount, writing values[0] into the video count view.
     */
    @Override
    public void videocount(Integer[] values) {
        StringBuilder sbProgressMessage = new StringBuilder();
        sbProgressMessage.append(values[0]);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sbProgressMessage.toString().isEmpty()) {
                    video_count_text_view.setText("0");
                } else {
                    video_count_text_view.setText(sbProgressMessage.toString());
                }
            }
        });
    }


    /**
     * Same pattern as scancount, writing values[0] into the document count view.
     */
    @Override
    public void documentCount(Integer[] values) {
        StringBuilder sbProgressMessage = new StringBuilder();
        sbProgressMessage.append(values[0]);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sbProgressMessage.toString().isEmpty()) {
                    doc_count_text_view.setText("0");
                } else {
                    doc_count_text_view.setText(sbProgressMessage.toString());
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // allPicsAsyncTask is always assigned in init, which onCreate calls, so it is not null
        // here; cancel(true) also interrupts the task's thread if it is running.
        allPicsAsyncTask.cancel(true);
    }

    public class MyDataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1000 carries the whole image list in msg.obj, which must be an
            // ArrayList<RepicImageData> or the cast throws; what 2000 only redraws the current
            // list.
            if (msg.what == 1000) {

                AlphaAnimation fade_out_animation = new AlphaAnimation(1.0f, 0.0f);
                fade_out_animation.setDuration(500);
                // setFillAfter keeps the image at alpha 0 after the 500 ms fade, until the
                // listener hides it.
                fade_out_animation.setFillAfter(true);
                fade_out_animation.setAnimationListener(new AnimationHandlerClass());


                // Cleared and then refilled, so the list the adapter was built with stays the one
                // it shows.
                alRepicImageData.clear();
                alRepicImageData.addAll((ArrayList<RepicImageData>) msg.obj);
                adapterImage.notifyDataSetChanged();
                Log.d(TAG, "handleMessage: " + alRepicImageData.size());
                // The running scan animation is cleared first, then the image fades from opaque to
                // transparent.
                ivLoading.clearAnimation();
                ivLoading.startAnimation(fade_out_animation);

            } else if (msg.what == 2000) {
                adapterImage.notifyDataSetChanged();
            }
        }

        /**
         * At the end of the fade the image becomes GONE, so it no longer takes layout space.
         */
        class AnimationHandlerClass implements Animation.AnimationListener {

            @Override
            public void onAnimationEnd(Animation animation) {
                ivLoading.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }


        }

    }
}
