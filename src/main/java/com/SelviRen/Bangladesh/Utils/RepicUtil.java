package com.SelviRen.Bangladesh.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * File helpers of the deep scan and the restore screens.
 */
public class RepicUtil {

    /** The entries of the folder at path, or null when it is not a readable folder. */
    public static File[] getFileList(String path) {
        return new File(path).listFiles();
    }

    /**
     * The roots of the removable volumes (SD cards). The primary storage, which the scan walks
     * on its own, is left out.
     */
    public static String[] getExternalStorageDirectories(Context context) {
        ArrayList<String> roots = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        // The first entry is always on the primary storage.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int end = path.indexOf("/Android/");
            roots.add(end > 0 ? path.substring(0, end) : path);
        }
        return roots.toArray(new String[0]);
    }

    /**
     * The restore folder of that name, where RepicRecoverPhotosAsyncTask writes: under Documents
     * through the media store on Android 10 and above, at the storage root below.
     */
    public static String getPathSave(Context context, String folderName) {
        File parent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                : Environment.getExternalStorageDirectory();
        return new File(parent, folderName).getAbsolutePath();
    }

    /** For example 512 gives "512 B" and 1536 gives "1.5 KB". */
    public static String bytesToSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** The picture embedded in an mp3, or null when it has none or cannot be read. */
    public static Bitmap coverpicture(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            return art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A number from min to max, both included. */
    public static int generateRandomNumber(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }
}
