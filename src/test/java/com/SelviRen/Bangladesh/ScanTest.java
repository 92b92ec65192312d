/*
 * Robolectric tests, with native graphics so bitmaps really encode, that drive the deep scan,
 * restore and the scan offer through their screens. setUp writes four real PNG or JPEG pictures
 * and one text file under the folder above Download, and registers MediaStoreProvider for the
 * "media" authority. deepScanFromMain walks the main screen to the scan dialog and returns the
 * intent it starts: the scan screen when subscribed, the RepicRegisterFragment offer when not.
 * Scans and listings finish off the main thread, so tests poll with waitFor, which sleeps and
 * idles the paused main looper until a condition holds. tearDown restores Utils.isSubscribed and
 * RepicConstant.CURRENT_SCAN_TYPE, which tests change.
 */
package com.SelviRen.Bangladesh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SelviRen.Bangladesh.Activity.RepicRestoreActivity;
import com.SelviRen.Bangladesh.Activity.RepicScanActivityRepic;
import com.SelviRen.Bangladesh.Adapter.RepicAdapterImage;
import com.SelviRen.Bangladesh.AsyncTask.RepicScanAsyncTask;
import com.SelviRen.Bangladesh.Utils.RepicConstant;
import com.SelviRen.Bangladesh.model.RepicFileModel;
import com.SelviRen.Bangladesh.subscription.RepicRegisterFragment;
import com.SelviRen.Bangladesh.util.SharedPrefs;
import com.SelviRen.Bangladesh.util.Utils;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/** Deep scan, restore, the restored-files screen and the scan offer, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /**
     * Parent of the public Download folder; all test files are written below it.
     */
    private File root;
    /**
     * Paths of the four pictures, exactly what a scan must list; notes.txt is left out.
     */
    private final Set<String> pictures = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        SharedPrefs.setLang(RuntimeEnvironment.getApplication(), "en");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The scan walks the parent of the public Download folder; Robolectric puts that apart
        // from getExternalStorageDirectory().
        root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
        // Distinct seeds give distinct pixels and so distinct bytes; each extension matches its
        // encoding.
        pictures.add(put("DCIM/Camera/a.png", picture(Bitmap.CompressFormat.PNG, 1)).getPath());
        pictures.add(put("DCIM/Camera/b.jpg", picture(Bitmap.CompressFormat.JPEG, 2)).getPath());
        pictures.add(put("Pictures/Chat/Sent/c.jpg", picture(Bitmap.CompressFormat.JPEG, 3)).getPath());
        pictures.add(put("Download/d.png", picture(Bitmap.CompressFormat.PNG, 4)).getPath());
        // 3000 'x' characters, a sizeable file that is not a picture and must not be listed.
        put("Download/notes.txt", new String(new char[3000]).replace('\0', 'x').getBytes());
    }

    private static byte[] picture(Bitmap.CompressFormat format, int seed) {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                // Setting the top byte gives full alpha on every pixel, leaving random colour, so
                // the encoders produce varied data.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 applies to JPEG; PNG is lossless and ignores it.
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    private File put(String path, byte[] bytes) throws Exception {
        File file = new File(root, path);
        // Creates missing folders such as DCIM/Camera before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 20-second deadline; each round sleeps, then idles the looper so results posted by
        // background threads reach the views.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Runs after the condition holds, so assertions see laid-out views.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // lets the views lay out
    }

    @After
    public void tearDown() {
        Utils.isSubscribed = false;
        // offer sets CURRENT_SCAN_TYPE to other values, so it is put back to PHOTO_SCAN.
        RepicConstant.CURRENT_SCAN_TYPE = RepicConstant.PHOTO_SCAN;
    }

    /** Main screen, Deleted Media, Deep Scan, Continue: what it opens, for the current scan type. */
    private static Intent deepScanFromMain(boolean subscribed, Class<?> expected) {
        // This flag decides whether Continue opens the scan or the offer.
        Utils.isSubscribed = subscribed;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).view.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.scanbutton).performClick();
        // The dialog opened by Deep Scan has a Continue button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_continue).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The started screen must receive the current scan type as its SCAN_TYPE extra.
        assertEquals(RepicConstant.CURRENT_SCAN_TYPE, next.getStringExtra(RepicConstant.SCAN_TYPE));
        return next;
    }

    private static Activity startScan() {
        Intent intent = deepScanFromMain(true, RepicScanActivityRepic.class);
        return Robolectric.buildActivity(RepicScanActivityRepic.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so the tapped
        // item must be on screen.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Set<String> paths(Iterable<RepicFileModel> models) {
        Set<String> paths = new HashSet<>();
        for (RepicFileModel model : models) {
            paths.add(model.getPathFile());
        }
        return paths;
    }

    @Test
    public void scanListsEachPictureOnceAndRestoresTheChosenOne() throws Exception {
        // The restore folder already holds one picture and three files of other kinds; the scan
        // below must still count only the four pictures.
        put("Documents/RestoredPhotos/old.jpg", picture(Bitmap.CompressFormat.JPEG, 5));
        for (String name : new String[]{"clip.mp4", "song.mp3", "paper.pdf"}) {
            put("Documents/RestoredPhotos/" + name, name.getBytes());
        }
        Activity activity = startScan();
        View buttons = activity.findViewById(R.id.button_container);
        // The button row appears once the scan has finished.
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);

        assertEquals("4 files found", text(activity, R.id.scanCount));
        assertEquals(View.GONE, activity.findViewById(R.id.scanstopbtn).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.scanitemrv);
        RepicAdapterImage adapter = (RepicAdapterImage) grid.getAdapter();
        assertEquals(4, adapter.getItemCount());
        // Tapping every item selects all four; their paths must equal pictures, so each appears
        // once.
        for (int i = 0; i < 4; i++) {
            tap(grid, i);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(pictures, paths(adapter.getSelectedItem()));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbPic).getVisibility());
        // A second tap unselects, leaving only position 0, whichever picture the grid put there.
        for (int i = 1; i < 4; i++) {
            tap(grid, i); // unselects
        }
        assertEquals(1, adapter.getSelectedItem().size());
        File chosen = new File(adapter.getSelectedItem().get(0).getPathFile());

        activity.findViewById(R.id.restore_button).performClick();
        waitFor(() -> "Restored successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Restored names gain ".jpg" unless they already end so: a.png becomes a.png.jpg, b.jpg
        // stays.
        String name = chosen.getName().endsWith(".jpg") ? chosen.getName() : chosen.getName() + ".jpg";
        File restored = new File(root, "Documents/RestoredPhotos/" + name);
        // The restored file must hold the original bytes unchanged.
        assertArrayEquals(Files.readAllBytes(chosen.toPath()), Files.readAllBytes(restored.toPath()));
        assertTrue(adapter.getSelectedItem().isEmpty());

        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepicRestoreActivity.class.getName(), list.getComponent().getClassName());
        Activity restoredScreen = Robolectric.buildActivity(RepicRestoreActivity.class, list).setup().get();
        RecyclerView restoredGrid = restoredScreen.findViewById(R.id.gvGallery);
        // Five items: the older picture, the new one, and the video, audio and document files,
        // counted as 2 photos and 1 of each other kind.
        waitFor(() -> restoredGrid.getAdapter().getItemCount() == 5);
        assertEquals("2", text(restoredScreen, R.id.photo_count_text_view));
        assertEquals("1", text(restoredScreen, R.id.video_count_text_view));
        assertEquals("1", text(restoredScreen, R.id.audio_count_text_view));
        assertEquals("1", text(restoredScreen, R.id.doc_count_text_view));
        // Back closes only the restored-files screen; the scan screen stays.
        restoredScreen.onBackPressed();
        assertTrue(restoredScreen.isFinishing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.restore_button).performClick();
        // The selection was cleared by the restore, so another restore is refused.
        assertEquals("Select Restore Images!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.home_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screensClosedWhileTheirTaskRunsGetNothing() throws Exception {
        // Built as if opened by Deep Scan while subscribed, then destroyed within its two-second
        // start.
        ActivityController<RepicScanActivityRepic> scan = Robolectric.buildActivity(RepicScanActivityRepic.class,
                deepScanFromMain(true, RepicScanActivityRepic.class)).setup();
        RecyclerView grid = scan.get().findViewById(R.id.scanitemrv);
        scan.pause().stop().destroy(); // within the scan's 2 s start
        long later = System.currentTimeMillis() + 4000;
        // Four seconds gives the scan time to run; the destroyed screen's grid must stay empty.
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(0, grid.getAdapter().getItemCount());

        put("Documents/RestoredPhotos/old.jpg", picture(Bitmap.CompressFormat.JPEG, 5));
        CountDownLatch hold = new CountDownLatch(1); // keeps the listing waiting its turn
        // This blocking task sits first on the serial executor, so the restore screen's listing
        // cannot start until the screen is destroyed.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        ActivityController<RepicRestoreActivity> screen = Robolectric.buildActivity(RepicRestoreActivity.class).setup();
        RecyclerView restoredGrid = screen.get().findViewById(R.id.gvGallery);
        screen.pause().stop().destroy();
        hold.countDown();
        CountDownLatch drained = new CountDownLatch(1);
        // This task runs only after every earlier task on the serial executor, the listing
        // included, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        assertTrue(drained.await(20, TimeUnit.SECONDS));
        // Idling delivers anything the listing posted; the destroyed screen must still show
        // nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, restoredGrid.getAdapter().getItemCount());
    }

    @Test
    public void stopAsksThenShowsWhatWasFound() throws Exception {
        Activity activity = startScan();
        long end = System.currentTimeMillis() + 20000;
        // Polls the static fileList without idling the looper, so results are found but not yet
        // delivered to the screen.
        while (RepicScanAsyncTask.fileList.size() < 4) { // found, but not yet shown
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        Thread.sleep(300);

        activity.findViewById(R.id.scanstopbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stop dialog shows the time value "05:00".
        assertEquals("05:00", ((TextView) dialog.findViewById(R.id.timevalue)).getText().toString());
        // Cancel keeps scanning, so the button row stays hidden.
        dialog.findViewById(R.id.cancel_button).performClick(); // Wait: the scan goes on
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.button_container).getVisibility());

        activity.findViewById(R.id.scanstopbtn).performClick();
        dialog.findViewById(R.id.quit_button).performClick();
        // A condition already true makes waitFor just idle for 100 ms.
        waitFor(() -> true);
        assertFalse(dialog.isShowing());
        assertEquals("Scanning Stopped. Displaying Scanned Images.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scanstopbtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.timeremaining).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.scanitemrv);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Every one of the four items must be laid out as a child.
        assertEquals("every file held is drawn", 4, grid.getChildCount());
        long later = System.currentTimeMillis() + 3000; // a scan's 2 s start and its walk
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals("nothing more arrives once stopped", 4, grid.getAdapter().getItemCount());
    }

    @Test
    public void scanWithoutTypeSaysSoAndCloses() {
        // Opened with no intent, so no SCAN_TYPE extra reaches the screen.
        Activity activity = Robolectric.buildActivity(RepicScanActivityRepic.class).setup().get();
        assertEquals("Error: No scan type provided.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static Activity offer(String scanType) {
        // Set before deepScanFromMain, which checks that the offer receives this type.
        RepicConstant.CURRENT_SCAN_TYPE = scanType;
        Intent intent = deepScanFromMain(false, RepicRegisterFragment.class);
        ActivityController<RepicRegisterFragment> controller =
                Robolectric.buildActivity(RepicRegisterFragment.class, intent).create().start().resume();
        Activity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scanning_card).getVisibility());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
        controller.visible(); // Robolectric runs the frames of the 7 s progress here
        // Runs whatever the progress's end posted before the cards are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.scanning_card).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.completed_card).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        return activity;
    }

    @Test
    public void scanOfferShowsTheCardOfItsTypeAndRegisterOpensTheScan() {
        Activity activity = offer(RepicConstant.PHOTO_SCAN);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_register_scan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.quick_scan_card).getVisibility());
        // The card reads "N Photos"; N must fall between 500 and 900.
        int count = Integer.parseInt(text(activity, R.id.card_register_scan_item).replace(" Photos", ""));
        assertTrue(count >= 500 && count <= 900);

        // Register must open the scan screen with PHOTO_SCAN and close the offer.
        activity.findViewById(R.id.register_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepicScanActivityRepic.class.getName(), next.getComponent().getClassName());
        assertEquals(RepicConstant.PHOTO_SCAN, next.getStringExtra(RepicConstant.SCAN_TYPE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanOfferOfAnotherTypeShowsTheQuickScanCard() {
        // Any type other than PHOTO_SCAN must give the quick-scan card.
        Activity activity = offer("quick");
        assertEquals(View.GONE, activity.findViewById(R.id.card_register_scan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quick_scan_card).getVisibility());
        assertTrue(text(activity, R.id.card_video_title).endsWith(" Videos"));
    }
}
