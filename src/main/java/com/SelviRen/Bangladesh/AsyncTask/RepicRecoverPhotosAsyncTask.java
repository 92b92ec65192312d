/*
 * Copies a list of recovered files into a restore folder on a background thread, showing a
 * progress dialog that cannot be cancelled while it works. The caller must pass a scan type as the
 * first argument to execute, and getFileName uses it to give each copy a matching extension. When
 * the target does not exist yet, Android 10 and later create an entry through MediaStore under
 * Documents/RestoredPhotos and copy the file to the path MediaStore reports, while older versions
 * create the folder and copy directly. Each copy is announced to the media scanner, and
 * onPostExecute closes the dialog and sends message 2000 to the optional handler.
 */
package com.SelviRen.Bangladesh.AsyncTask;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.Utils.RepicUtil;
import com.SelviRen.Bangladesh.Utils.repicMediaScanner;
import com.SelviRen.Bangladesh.model.RepicFileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

public class RepicRecoverPhotosAsyncTask extends AsyncTask<String, String, String> {

    private String scanType;
    private final String TAG = this.getClass ().getName ();
    private ArrayList<RepicFileModel> alImageData;
    private Context mContext;
    private ProgressDialog progressDialog;
    private android.os.Handler handler;
    public RepicRecoverPhotosAsyncTask(Context mContext, ArrayList<RepicFileModel> mRecoverPhotosList,android.os.Handler handler) {
        this.mContext = mContext;

        this.handler=handler;
        this.alImageData = mRecoverPhotosList;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute ();

        progressDialog = new ProgressDialog (mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Restoring");
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        // Calling execute() with no arguments throws ArrayIndexOutOfBoundsException at this point.
        scanType = strings[0];

        for (int i = 0; i < alImageData.size(); i++) {
            File source = new File (alImageData.get (i).getPathFile ());

            // The folder and the destination are recomputed for each item, so every file lands in
            // the same folder, named by getFileName.
            File folder = new File (RepicUtil.getPathSave(mContext, mContext.getString(R.string.repicrestore_folder_path_photo)));
            File destination = new File (folder + File.separator
                    +getFileName(alImageData.get(i).getPathFile(),scanType));

            try {
                // An existing destination is overwritten by copy on every Android version. Only a
                // new name goes through the MediaStore path on Android 10 and later.
                if (!destination.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        createFolderUsingMediaStore(destination,source);
                    } else {
                        // mkdir creates only the last directory level and its result is not
                        // checked. If the folder is still missing, copy throws an IOException,
                        // which is handled for that item below.
                        folder.mkdir();
                        copy (source, destination);
                        Log.d (TAG, "Folder created successfully");
                    }

                } else {
                    copy (source, destination);
                }

                // The scan broadcast and repicMediaScanner both target destination. On the
                // MediaStore path, destination may not be the file that was actually written.
                if (Build.VERSION.SDK_INT >= 19) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(destination);
                    mediaScanIntent.setData(contentUri);
                    mContext.sendBroadcast(mediaScanIntent);
                }

                new repicMediaScanner(mContext, destination);

            } catch (IOException e) {
                // An IOException skips only the current item, and the loop goes on with the next
                // one.
                Log.d (TAG, "doInBackground: " + e.getMessage ());
                e.printStackTrace ();
            }
        }
        return null;
    }

    public void copy(File src, File dst) throws IOException {

        try (FileInputStream fileInputStream = new FileInputStream (src);
             FileOutputStream fileOutputStream = new FileOutputStream (dst)) {

            FileChannel inChannel = fileInputStream.getChannel ();
            FileChannel outChannel = fileOutputStream.getChannel ();
            // A single transferTo call from position 0 for the full source size writes the content
            // into the freshly truncated output file.
            inChannel.transferTo (0, inChannel.size (), outChannel);

            if (inChannel != null) {
                inChannel.close ();
            }
            if (outChannel != null) {
                outChannel.close ();
            }
        }
    }

    public String getFileName(String src, String scanType) {

        // This keeps the text after the last slash. For example, "/a/b/IMG_1" becomes "IMG_1".
        String dst = src.substring (src.lastIndexOf ("/") + 1);

        // For "photo", "IMG_1" becomes "IMG_1.jpg" and "x.gif" is kept as it is, but "x.png"
        // becomes "x.png.jpg". Any scan type other than "photo" or "video" is treated as audio and
        // gets ".mp3".
        if (scanType.equalsIgnoreCase ("photo")) {
            if (dst.endsWith (".jpg") || dst.endsWith (".jpeg") || dst.endsWith (".gif")) {
            } else
                dst = dst + ".jpg";

        } else if (scanType.equalsIgnoreCase ("video")) {
            if (dst.endsWith (".mp4")) {
            } else
                dst = dst + ".mp4";

        } else {
            if (dst.endsWith (".mp3")) {
            } else
                dst = dst + ".mp3";
        }
        return dst;
    }



    @Override
    protected void onPostExecute(String s) {

        // The success toast is shown after the loop no matter how many items failed.
        Toast.makeText (mContext, "Restored successfully", Toast.LENGTH_SHORT).show ();


        if(progressDialog!=null)
        {
            progressDialog.cancel();
            progressDialog=null;
        }

        if(handler!=null)
        {
            Message message = Message.obtain();
            // obj is always null, because doInBackground always returns null, so the receiver can
            // only rely on the what code.
            message.what=2000;
            message.obj=s;
            handler.sendMessage(message);
        }

        super.onPostExecute(s);


    }
    private void createFolderUsingMediaStore(File destination, File source) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        // The display name reuses the name built by getFileName, so both branches produce the same
        // file name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, destination.getName());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(destination));
            }
        } catch (IOException e) {
            // An IOException from the MIME probe becomes a RuntimeException, which the IOException
            // handler in doInBackground does not catch.
            throw new RuntimeException(e);
        }
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator + "RestoredPhotos");

        // The entry is inserted into the generic external Files collection, with RELATIVE_PATH
        // choosing its folder.
        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);

        if (uri != null) {
            try {
                // Opening and closing the output stream creates the backing file empty, so the
                // DATA column points to a real file before copy writes to it.
                resolver.openOutputStream(uri).close();
                Log.d(TAG, "Folder created successfully");
                // If the real path cannot be resolved, the result is null and the copy is skipped,
                // leaving the entry empty.
                String filePath = getRealPathFromUri(mContext, uri);
                Log.d(TAG, "createFolderUsingMediaStore: "+filePath);
                if(filePath!=null)
                {
                    copy(source,new File(filePath));
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to create folder", e);
            }
        } else {
            Log.e(TAG, "Failed to create folder");
        }
    }

    private static String getMimeType(File file) throws IOException {
        Path path = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            path = Paths.get(file.getAbsolutePath());
        }
        // The type is probed for the destination path. Files.probeContentType returns null when
        // the type cannot be determined, and null is then stored as MIME_TYPE.
        return Files.probeContentType(path);
    }


    private String getRealPathFromUri(Context context, Uri contentUri) {
        String filePath = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        try (Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null)) {
            // The result stays null when the cursor is null, has no rows, or the query throws.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return filePath;
    }

}
