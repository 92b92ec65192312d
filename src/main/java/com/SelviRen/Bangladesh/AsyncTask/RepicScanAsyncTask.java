/*
 * Walks external storage in the background to collect image files, sending each find to a Handler
 * and a count callback as it goes. For a photo scan, doInBackground waits two seconds and then
 * recursively walks every root returned by RepicUtil, followed by the parent of the public
 * Downloads folder. Each accepted file is added to the static fileList, reported through
 * RepicScannerCount, and posted as a what 3000 message. A what 1000 message follows when the task
 * finishes.
 */
package com.SelviRen.Bangladesh.AsyncTask;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.SelviRen.Bangladesh.Callback.RepicScannerCount;
import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.Utils.RepicConstant;
import com.SelviRen.Bangladesh.Utils.RepicUtil;
import com.SelviRen.Bangladesh.model.RepicFileModel;

import java.io.File;
import java.util.ArrayList;

public class RepicScanAsyncTask extends AsyncTask<String, RepicFileModel, ArrayList<RepicFileModel>> {

    private static final String TAG = "ScanAsyncTask";
    /**
     * Static and shared by every instance. Each constructor clears it, so starting a new task
     * wipes the results of any earlier one.
     */
    public static ArrayList<RepicFileModel> fileList = new ArrayList<>();
    private Context context;
    private Handler handler;
    String scan_type;
    private RepicScannerCount repicScannerCount;
    int scan = 0;
    /**
     * One-element array reused for every scancount call, holding the running total in slot zero.
     */
    Integer[] numArr = new Integer[1];

    public RepicScanAsyncTask(Context context, Handler handler, String scan_type, RepicScannerCount repicScannerCount) {
        this.context = context;
        this.handler = handler;
        this.scan_type = scan_type;
        this.repicScannerCount = repicScannerCount;
        RepicScanAsyncTask.fileList.clear();
    }

    @Override
    protected ArrayList<RepicFileModel> doInBackground(String... strings) {

        try {
            // Interruption only prints a trace, and the scan still goes ahead.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File file = new File(absolutePath);
        Log.e("absolutePath =", "" + absolutePath);

        // Parent of the Downloads folder, i.e. the root of the primary storage
        String absolutePath1 = file.getAbsoluteFile().getParent();
        Log.e("absolutePath 1=", "" + absolutePath1);

        // Any other scan type returns at once. Any exception ends the walk early, but files
        // already added stay in fileList.
        if (scan_type.equals(RepicConstant.PHOTO_SCAN)) {

            try {
                getSdCard();
                Log.e("ssss", "" + RepicUtil.getFileList(absolutePath1).length);
                checkFileOfDirectoryImage(absolutePath1, RepicUtil.getFileList(absolutePath1));
            } catch (Exception e) {
            }
        }

        return null;
    }

    @Override
    public void onProgressUpdate(RepicFileModel... model) {

        // Per-file message: obj is a fresh model equal to the entry just added to fileList.
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 3000;
            message.obj = model[0];
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<RepicFileModel> strings) {
        // doInBackground always returns null, so this message's obj is null and the collected
        // files must be read from fileList.
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1000;
            message.obj = strings;
            handler.sendMessage(message);
        }
        super.onPostExecute(strings);
    }

    public void getSdCard() {
        String[] sdCards = RepicUtil.getExternalStorageDirectories(context);
        if (sdCards != null && sdCards.length > 0) {
            for (String sdCard : sdCards) {
                File rootDir = new File(sdCard);
                File[] rootFiles = rootDir.listFiles();
                // A root that exists but cannot be listed is skipped, like an unlistable folder.
                if (rootDir.exists() && rootFiles != null) {
                    checkFileOfDirectoryImage(sdCard, rootFiles);
                }
            }
        }
    }

    /**
     * Recurses depth first into every subdirectory whose listing is non-null and non-empty.
     * statusSaver is recomputed for each directory and tested with contains, so subfolders of the
     * restore folder are excluded as well.
     */
    private void checkFileOfDirectoryImage(String directoryPath, File[] filesList) {

        // Files inside the app's own restore folder are not reported
        boolean statusSaver = directoryPath.contains(RepicUtil.getPathSave(context, context.getString(R.string.repicrestore_folder_path_photo)));

        for (int i = 0; i < filesList.length; i++) {
            if (filesList[i].isDirectory()) {
                String childPath = filesList[i].getPath();
                File[] childFile = RepicUtil.getFileList(filesList[i].getPath());
                if (childPath != null && childFile != null && childFile.length > 0) {
                    checkFileOfDirectoryImage(childPath, childFile);
                }
            } else {
                // Decode only the bounds to check whether the file is a readable image
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Only the header is read and no pixels are allocated. A file the decoder cannot
                // read leaves outWidth and outHeight at -1; a text file, for example, is skipped
                // here.
                o.inJustDecodeBounds = true;
                o.inSampleSize = 8;
                o.inDither = false;
                o.inPurgeable = true;
                o.inInputShareable = true;
                o.inTempStorage = new byte[32 * 1024];
                BitmapFactory.decodeFile(filesList[i].getPath(), o);
                // Files that pass here are accepted either by an image MIME type or, failing that,
                // by the size test below.
                if (!statusSaver && (o.outWidth != -1) && (o.outHeight != -1)) {
                    File file = new File(filesList[i].getPath());
                    if (isImageFile(file)) {
                        // Integer.parseInt throws for files larger than Integer.MAX_VALUE bytes.
                        // That exception escapes to doInBackground and stops the scan.
                        RepicScanAsyncTask.fileList.add(new RepicFileModel(filesList[i].getPath(), file.lastModified(), Integer.parseInt(String.valueOf(file.length()))));
                        scan++;
                        numArr[0] = scan;
                        repicScannerCount.scancount(numArr);
                        publishProgress(new RepicFileModel(filesList[i].getPath(), file.lastModified(), Integer.parseInt(String.valueOf(file.length()))));
                    } else {
                        // Decodable files without an image MIME type are kept only when larger
                        // than 1000 bytes. An 800-byte file is dropped, while a 5000-byte one is
                        // added and counted.
                        int value = Integer.parseInt(String.valueOf(file.length()));
                        if (value > 1000) {
                            long size = value;
                            RepicScanAsyncTask.fileList.add(new RepicFileModel(filesList[i].getPath(), file.lastModified(), size));
                            scan++;
                            numArr[0] = scan;
                            repicScannerCount.scancount(numArr);
                            publishProgress(new RepicFileModel(filesList[i].getPath(), file.lastModified(), size));

                        }
                    }
                }
            }
        }

    }

    private boolean isImageFile(File file) {
        String mimeType = getMimeType(file);

        // A null MIME type, such as from an unknown extension, counts as not an image.
        return mimeType != null && mimeType.startsWith("image");
    }

    public String getMimeType(File file) {

        String extension;

        Uri uri = Uri.fromFile(file);

        // Uri.fromFile always produces the file scheme, so the else branch is the one that runs
        // here.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            extension = context.getContentResolver().getType(uri);
        } else {
            //If scheme is a File
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

            //Look up the MIME type for the extension
            extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        return extension;
    }

}
