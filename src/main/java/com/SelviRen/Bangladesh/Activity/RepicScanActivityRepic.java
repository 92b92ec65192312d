/*
 * Runs a deep scan of the one scan type named in the launching intent, shows files as they are
 * found, and lets the user select and restore them. The scan task feeds the screen through
 * MyDataHandler: what 3000 appends one file, 1000 ends the scan, and 2000 clears selections and
 * opens RepicRestoreActivity; counts arrive through scancount. Meanwhile a five-minute countdown
 * and a progress thread of 100 three-second steps run. The Stop dialog or message 1000 switches
 * from the scanning views to the result grid with restore and home buttons. Restore sends the
 * selected items to a recover task that reports through the same handler.
 */
package com.SelviRen.Bangladesh.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SelviRen.Bangladesh.Adapter.RepicAdapterImage;
import com.SelviRen.Bangladesh.AsyncTask.RepicRecoverPhotosAsyncTask;
import com.SelviRen.Bangladesh.AsyncTask.RepicScanAsyncTask;
import com.SelviRen.Bangladesh.Callback.RepicScannerCount;
import com.SelviRen.Bangladesh.MainActivity;
import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.Utils.RepicConstant;
import com.SelviRen.Bangladesh.Utils.repicSubscriptionListener;
import com.SelviRen.Bangladesh.View.RepicScanButton;
import com.SelviRen.Bangladesh.model.RepicFileModel;
import com.SelviRen.Bangladesh.preview.repicstopalertbox;
import com.SelviRen.Bangladesh.repicBaseActivity;
import com.SelviRen.Bangladesh.repicMyApplication;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RepicScanActivityRepic extends repicBaseActivity implements RepicScannerCount, repicSubscriptionListener {
    private static final String TAG = "ScanActivity";
    repicMyApplication myapplication;
    public Toolbar toolbar;
    private RecyclerView gvAllPics;
    private TextView tvScannedPics;
    private LinearLayout button_container;
    private AppCompatButton restore_button;
    private AppCompatButton HomeButton;
    private MyDataHandler myDataHandler;
    private ImageView icon;
    private RepicScannerCount repicScannerCount;
    private RepicAdapterImage repicAdapterImage;
    private ArrayList<RepicFileModel> alImageData = new ArrayList<>();
    Intent intent;
    private Button stopbtn;
    private TextView scanCount;
    RepicScanButton repicScanButton;
    LinearLayoutManager linearLayoutManager;
    private Dialog dialog;
    private TextView remainingtime;

    //  Progress Bar
    private ProgressBar progressBar;
    /**
     * Written by progressThread and read by the runnables it posts to the main thread; it counts
     * from 0 up to 100.
     */
    private int progressStatus = 0;

    private RepicScanAsyncTask scanTask;
    /**
     * Created by a field initializer while the activity is built on the main thread, so its posts
     * run on the main thread.
     */
    private Handler progressHandler = new Handler();
    private Thread progressThread;

    private TextView LabelMsg;

    /**
     * Set false by the Stop dialog; after that, scancount drops further counts so the hidden count
     * views stay as they were.
     */
    private boolean isScanningActive = true;
    /**
     * 300000 ms is five minutes, matching the "05:00" shown when the Stop dialog opens and the 100
     * steps of 3 s in the progress thread.
     */
    private static final long START_TIME_IN_MILLIS = 300000;
    private CountDownTimer countDownTimer;
    public String timeLeftFormatted;
    private repicstopalertbox newCustomRoundAlert;

    /**
     * Ticks once a second, and each tick rewrites both the on-screen time and the Stop dialog's
     * message. initUI must therefore create remainingtime and newCustomRoundAlert before calling
     * this.
     */
    private void startCountdown() {
        countDownTimer = new CountDownTimer(START_TIME_IN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remainingtime.setText("00:00");
                newCustomRoundAlert.updateMessage("00:00");
            }
        }.start();
    }

    private void updateTimer(long millisUntilFinished) {
        // Example: 125400 ms gives 125 s, then 2 minutes and 5 seconds, shown as "02:05"; integer
        // division drops the partial second.
        int totalSeconds = (int) (millisUntilFinished / 1000);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        timeLeftFormatted = String.format("%02d:%02d", minutes, seconds);

        remainingtime.setText(timeLeftFormatted);
        newCustomRoundAlert.updateMessage(timeLeftFormatted);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When onCreate closes the screen for a missing scan type, the timer, the progress thread
        // and the scan task are never created, hence the null checks.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressThread != null) {
            // Interrupting wakes the progress thread from its sleep; its catch block returns and
            // ends the loop.
            progressThread.interrupt();
        }
        // As Stop does: the closed screen gets no more found files or completion.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repicactivity_scan);

        myapplication = repicMyApplication.getInstance();

        repicScannerCount = this;
        // The handler is created before the task that posts to it.
        myDataHandler = new MyDataHandler();

        System.out.println("this is repic scanning");

        intent = getIntent();
        // Without SCAN_TYPE nothing is started or built and the screen closes, so scanTask, the
        // timer and progressThread stay null.
        if (intent != null && intent.hasExtra(RepicConstant.SCAN_TYPE)) {
            // The task starts before initUI; the handler and scancount touch views that initUI
            // assigns.
            scanTask = new RepicScanAsyncTask(getApplicationContext(), myDataHandler, intent.getStringExtra(RepicConstant.SCAN_TYPE), this);
            scanTask.execute();
            initUI();
        } else {
            // Handle the case where intent or extra is missing
            Toast.makeText(this, "Error: No scan type provided.", Toast.LENGTH_SHORT).show();
            finish();  // Finish the activity if the data is not provided
        }
    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);


        button_container = findViewById(R.id.button_container);
        tvScannedPics = findViewById(R.id.tvItems);
        scanCount = findViewById(R.id.scanCount);
        stopbtn = findViewById(R.id.scanstopbtn);
        repicScanButton = findViewById(R.id.scan_button);
        icon = findViewById(R.id.lottieanim);
        // The scanning animation is a GIF that Glide loads into icon.
        Glide.with(this).asGif().load(R.drawable.fffff).into(icon);
        restore_button = findViewById(R.id.restore_button);
        HomeButton = findViewById(R.id.home_button);
        gvAllPics = findViewById(R.id.scanitemrv);
        // Three columns with reverse layout, so adapter position 0 is drawn at the bottom of the
        // grid and appended files appear toward the top.
        linearLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        linearLayoutManager.setReverseLayout(true);



        gvAllPics.setLayoutManager(linearLayoutManager);


        gvAllPics.setItemAnimator(new DefaultItemAnimator());

        // Initialize the adapter
        repicAdapterImage = new RepicAdapterImage(this, alImageData);
        gvAllPics.setHasFixedSize(true);
        gvAllPics.setAdapter(repicAdapterImage);

        intent = getIntent();
        // Runs when the Stop dialog is confirmed. It ends the scan early, keeps the files already
        // collected in alImageData, and swaps the scanning views for the grid and the restore and
        // home buttons.
        newCustomRoundAlert = new repicstopalertbox(this, new Runnable() {
            @Override
            public void run() {
                newCustomRoundAlert.dismiss();
                // Cleared before the task is cancelled, so counts already on their way are ignored
                // by scancount.
                isScanningActive = false;

                if (scanTask != null) {
                    scanTask.cancel(true);
                    // Set to null so onDestroy does not cancel it a second time.
                    scanTask = null;
                }
                // Files found so far were added to alImageData by message 3000, so redrawing the
                // grid shows them.
                gvAllPics.setVisibility(View.VISIBLE);
                repicAdapterImage.notifyDataSetChanged();

                repicScanButton.setVisibility(View.GONE);
                LabelMsg.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvScannedPics.setVisibility(View.GONE);
                stopbtn.setVisibility(View.GONE);
                countDownTimer.cancel();
                button_container.setVisibility(View.VISIBLE);
                remainingtime.setVisibility(View.GONE);

                Toast.makeText(RepicScanActivityRepic.this, "Scanning Stopped. Displaying Scanned Images.", Toast.LENGTH_SHORT).show();

            }
        });


        tvScannedPics.setVisibility(View.VISIBLE);
        stopbtn.setVisibility(View.VISIBLE);
        scanCount = findViewById(R.id.scanCount);
        LabelMsg = findViewById(R.id.labelmsg);


        repicScanButton.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        LabelMsg.setVisibility(View.VISIBLE);
        repicScanButton.progressCircleImage.setImageResource(R.drawable.repicic_scan_progress_circle);
        repicScanButton.progressAnimation.start();

//       Progress Bar
        progressBar = findViewById(R.id.progressBar2);
        progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#90EE90"), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);

//       Timer
        remainingtime = findViewById(R.id.timeremaining);
        remainingtime.setVisibility(View.VISIBLE);
        // Needs remainingtime and newCustomRoundAlert, both assigned just above.
        startCountdown();

        // This thread advances the bar on a fixed schedule, one step every 3 s, independent of
        // real scan progress. UI writes are posted through progressHandler, which was created with
        // the activity on the main thread.
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 100 steps of 3 s take 300 s, the same span as the countdown.
                while (progressStatus < 100) {
                    progressStatus += 1;
                    progressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressStatus);
                        }
                    });
                    try {
                        Thread.sleep(3000);

                    } catch (InterruptedException e) {
                        // Interrupted by onDestroy: the screen is closed, so the bar stops.
                        return;
                    }
                }
            }
        });
        progressThread.start();

        // Tracks scroll direction in controlsVisible. dy is added up only while scrolling against
        // the current state, and once the total passes 10 px the flag flips and the total resets.
        // Example: while visible, dy 6 and then 6 gives 12, and the next call sees 12 > 10 and
        // sets it hidden, because the check runs before the add.
        final int HIDE_THRESHOLD = 10;
        gvAllPics.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    Log.d(TAG, "onScrolled: show dialog ");
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    controlsVisible = true;
                    scrolledDistance = 0;
                }
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
            }
        });

        restore_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestoreImage();
            }
        });
        HomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Home");
                Intent homeIntent = new Intent(RepicScanActivityRepic.this, MainActivity.class);
                startActivity(homeIntent);
                finish();
            }
        });
        stopbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Stop button clicked");
                // Opens the dialog with a fixed "05:00"; the running countdown overwrites it on
                // its next tick.
                newCustomRoundAlert.show("05:00", "Process will complete soon. Please wait to View your Deep Scanned Media.");
            }
        });


    }

    /**
     * Restores only the items the adapter reports as selected; an empty selection shows a toast
     * and starts nothing.
     */
    private void RestoreImage() {
        ArrayList<RepicFileModel> alImageData = repicAdapterImage.getSelectedItem();
        if (alImageData.size() > 0) {
            repairingPictures(alImageData);
        } else {
            Toast.makeText(this, "Select Restore Images!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * State of the scroll listener set up in initUI; scrolledDistance returns to 0 each time
     * controlsVisible flips.
     */
    private boolean controlsVisible = true;
    private int scrolledDistance = 0;

    /**
     * Shows values[0] followed by " files found" in both count views, so 42 becomes "42 files
     * found". The views are set through runOnUiThread because the call may come from off the main
     * thread.
     */
    @Override
    public void scancount(Integer[] values) {
        if(!isScanningActive){
            return;
        }
        StringBuilder sbProgressMessage = new StringBuilder();
        sbProgressMessage.append(values[0]);
        sbProgressMessage.append(" ")
                .append("files found");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvScannedPics.setText(sbProgressMessage.toString());
                scanCount.setText(sbProgressMessage.toString());
            }
        });


    }

    /**
     * Called through repicSubscriptionListener; it starts the same restore as the restore button.
     */
    @Override
    public void onSuccess() {
        RestoreImage();
    }

    /**
     * Bound to the main looper because it is created in onCreate, so every branch may touch views
     * directly.
     */
    public class MyDataHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1000 ends the scan: it hides every scanning view, dismisses the Stop dialog and
            // stops the timer, then orders the collected files.
            if (msg.what == 1000) {

                Animation fade_out_animation = new AlphaAnimation(1.0f, 0.0f);
                fade_out_animation.setDuration(2000);
                fade_out_animation.setFillAfter(true);
                fade_out_animation.setAnimationListener(new AnimationHandlerClass());

                repicScanButton.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                LabelMsg.setVisibility(View.GONE);
                newCustomRoundAlert.dismiss();
                remainingtime.setVisibility(View.GONE);
                tvScannedPics.setVisibility(View.GONE);
                stopbtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                countDownTimer.cancel();

//              Sorting
                Collections.sort(alImageData, new Comparator<RepicFileModel>() {
                    @Override
                    public int compare(RepicFileModel o1, RepicFileModel o2) {
                        Long firstValue = o2.getSizeFile();
                        Long secondValue = o1.getSizeFile();
                        return firstValue.compareTo(secondValue);
                    }
                });

                alImageData.clone();
                Collections.reverse(alImageData);

                // Notify the adapter about the data change
                repicAdapterImage.notifyDataSetChanged();

                // Shows the restore and home buttons for acting on the sorted results.
                button_container.setVisibility(View.VISIBLE);

            } else if (msg.what == 2000) {
                // Clears all selections and scrolls back to adapter position 0, which is the
                // reverse-layout end of the grid, then opens the restored-files screen.
                repicAdapterImage.setAllImagesUnseleted();
                repicAdapterImage.notifyDataSetChanged();
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                startActivity(new Intent(RepicScanActivityRepic.this, RepicRestoreActivity.class));

            } else if (msg.what == 3000) {


                // For what 3000, msg.obj must be a RepicFileModel. Each found file is appended
                // and the adapter is told of it, so files arriving after Stop are drawn too.
                Log.d(TAG, "handleMessage: " + msg.obj + " files found");
                alImageData.add((RepicFileModel) msg.obj);
                repicAdapterImage.notifyItemInserted(alImageData.size() - 1);

            }
        }

        class AnimationHandlerClass implements Animation.AnimationListener {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        }


    }

    /**
     * Runs the recover task on the chosen files with the same handler; the scan type comes from
     * the launching intent stored in onCreate.
     */
    public void repairingPictures(ArrayList<RepicFileModel> repicFileModels) {
        RepicRecoverPhotosAsyncTask repicRecoverPhotosAsyncTask = new RepicRecoverPhotosAsyncTask(this, repicFileModels, myDataHandler);

        repicRecoverPhotosAsyncTask.execute(intent.getStringExtra(RepicConstant.SCAN_TYPE));
    }

    /**
     * After the default back handling, MainActivity is started as a new screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(RepicScanActivityRepic.this, MainActivity.class));
        System.out.println("back pressesd");

    }
}
