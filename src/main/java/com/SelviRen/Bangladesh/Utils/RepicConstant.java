package com.SelviRen.Bangladesh.Utils;

import android.Manifest;

/**
 * Keys and values of the deep scan: the extra that names the scan type, the scan types, and the
 * storage permissions the scan needs.
 */
public class RepicConstant {
    public static final String SCAN_TYPE = "scan_type";

    // RepicRecoverPhotosAsyncTask matches these names ("photo", "video") to pick the extension.
    public static final String PHOTO_SCAN = "photo";
    public static final String VIDEO_SCAN = "video";
    public static final String AUDIO_SCAN = "audio";
    public static final String DOC_SCAN = "document";

    /**
     * The scan started from the main screen and after registering: the photo scan, the only one
     * RepicScanAsyncTask performs.
     */
    public static String CURRENT_SCAN_TYPE = PHOTO_SCAN;

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_MEDIA_LOCATION
    };
}
