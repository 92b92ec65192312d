/*
 * Lists the restore folder on a worker thread. It counts the files by extension into four buckets
 * and reports them. doInBackground walks the folder once and hands each count to its callback on
 * that thread. It then returns the list of every file, and onPostExecute posts that list on the
 * main thread to the handler with what 1000. The counts therefore arrive before the list, and all
 * four callbacks are called even when the folder is missing.
 */
package com.SelviRen.Bangladesh.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.SelviRen.Bangladesh.Callback.RepicAudioCount;
import com.SelviRen.Bangladesh.Callback.RepicDocumentCount;
import com.SelviRen.Bangladesh.Callback.RepicScannerCount;
import com.SelviRen.Bangladesh.Callback.RepicVideoCount;
import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.Utils.RepicUtil;
import com.SelviRen.Bangladesh.model.RepicImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the files in the restore folder on a background thread. The count of photos, videos,
 * audio and documents (by extension) goes to the four callbacks, and the whole list is posted to
 * the handler as what 1000.
 */
public class RepicRestoredImagesAsyncTask extends AsyncTask<String, Void, ArrayList<RepicImageData>> {

    /**
     * Names are lowercased before matching, so "IMG.JPG" counts as a photo. A name matching none
     * of the three lists, such as "notes.txt", counts as a document.
     */
    private static final String[] PHOTO_EXT = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
    private static final String[] VIDEO_EXT = {".mp4", ".3gp", ".mkv", ".flv"};
    private static final String[] AUDIO_EXT = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".amr"};

    private final Context context;
    private final Handler handler;
    private final RepicScannerCount photoCount;
    private final RepicVideoCount videoCount;
    private final RepicAudioCount audioCount;
    private final RepicDocumentCount docCount;

    public RepicRestoredImagesAsyncTask(Context context, Handler handler, RepicScannerCount photoCount,
                                        RepicVideoCount videoCount, RepicAudioCount audioCount, RepicDocumentCount docCount) {
        this.context = context;
        this.handler = handler;
        this.photoCount = photoCount;
        this.videoCount = videoCount;
        this.audioCount = audioCount;
        this.docCount = docCount;
    }

    @Override
    protected ArrayList<RepicImageData> doInBackground(String... strings) {
        ArrayList<RepicImageData> restored = new ArrayList<>();
        int photos = 0, videos = 0, audios = 0, docs = 0;
        // The path comes from RepicUtil.getPathSave with the photo restore folder name. A missing
        // folder gives null, which leaves all counts at zero and the list empty.
        File[] files = RepicUtil.getFileList(RepicUtil.getPathSave(context, context.getString(R.string.repicrestore_folder_path_photo)));
        if (files != null) {
            for (File file : files) {
                // Subfolders are neither listed nor counted.
                if (!file.isFile()) {
                    continue;
                }
                // Every plain file is listed, whatever its type, so the list size equals the sum
                // of the four counts.
                restored.add(new RepicImageData(file.getPath(), file.length()));
                String name = file.getName().toLowerCase(Locale.US);
                if (endsWithAny(name, PHOTO_EXT)) {
                    photos++;
                } else if (endsWithAny(name, VIDEO_EXT)) {
                    videos++;
                } else if (endsWithAny(name, AUDIO_EXT)) {
                    audios++;
                } else {
                    docs++;
                }
            }
        }
        // Each count is wrapped as values[0]. These calls run on the worker thread, so receivers
        // that touch views must switch to the main thread.
        photoCount.scancount(new Integer[]{photos});
        videoCount.videocount(new Integer[]{videos});
        audioCount.audiocount(new Integer[]{audios});
        docCount.documentCount(new Integer[]{docs});
        return restored;
    }

    private static boolean endsWithAny(String name, String[] extensions) {
        for (String extension : extensions) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(ArrayList<RepicImageData> restored) {
        // Without a handler the list is simply dropped; the counts have already been delivered.
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1000;
            message.obj = restored;
            handler.sendMessage(message);
        }
    }
}
