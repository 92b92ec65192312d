package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStandIn;
import mediastore.MediaStoreProvider;

/**
 * The start: launches the manifest's launcher activity in the Robolectric host with the backend
 * stand-in running (reached through the JVM's HTTP proxy setting), drives the main looper as a phone
 * would, follows each activity the app starts, then prints the screen reached and saves it as a PNG.
 * -Dstart.offline=true starts with the network off; -Dstart.png=FILE names the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The backend is started before any activity exists, so requests made during the first
        // onCreate already reach it.
        BackendStandIn backend = BackendStandIn.start();
        // Registers MediaStoreProvider under the authority "media", so content resolver calls on
        // that authority reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.offline")) {
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // With no launcher activity in the manifest this returns null and the next line throws a
        // NullPointerException.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // An explicit component is needed because open reads the class name from it.
        launch.setClassName(app, launcher.activityInfo.name);

        Activity current = open(launch);
        // Two clocks drive the loop. Example: an activity started at 1.2 s resets quietSince, so
        // the loop ends near 4.2 s; it always ends by 30 s.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30_000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 3_000) {
            // Advances the looper's clock by 50 ms and runs the tasks due by then, so delayed
            // posts such as splash timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each started intent is handed out once; intents without a component are dropped and
            // do not reset the quiet timer.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = open(next);
                quietSince = System.currentTimeMillis();
            }
            // Real time passes here, so work on other threads, such as calls to the backend, can
            // finish between steps.
            Thread.sleep(50);
        }

        // This is the most recent dialog of the whole run; it is reported and drawn only if it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("Screen reached: " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        StringBuilder texts = new StringBuilder();
        collectTexts(current.getWindow().getDecorView(), texts);
        if (dialogShown) {
            texts.append("  [dialog]\n");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.print(texts);
        String png = System.getProperty("start.png", "screen.png");
        save(current.getWindow().getDecorView(), dialogShown ? dialog.getWindow().getDecorView() : null, png);
        System.out.println("Saved the screen to " + png);
        backend.stop();
    }

    /**
     * setup() drives the activity through create, start, resume and making it visible, so its
     * views are laid out before they are read.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden or fully off-screen view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Texts are collected depth first in child order, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void save(View screen, View dialog, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // Lays the dialog out at a phone dialog's width before drawing it over the screen.
            dialog.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth() * 85 / 100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
            // Centres the dialog. Example: on a 1080×1920 screen the dialog is 918 wide; at a
            // height of 600 the shift is (81, 660).
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
