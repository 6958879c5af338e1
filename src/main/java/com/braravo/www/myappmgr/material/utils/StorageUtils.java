/*
 * Takes the first path named by the SECONDARY_STORAGE environment variable and checks whether this
 * process can write there.
 */
package com.braravo.www.myappmgr.material.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * The second ("custom", e.g. removable SD card) storage, named by SECONDARY_STORAGE.
 */
public class StorageUtils {

    /**
     * Root path of the custom storage without a trailing slash, or null when there is none.
     */
    public static String getCustomStoragePath() {
        String paths = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(paths)) {
            return null;
        }
        // The variable may list several roots separated by colons, and only the first is used:
        // "/storage/sdcard1/:/storage/usb" gives "/storage/sdcard1".
        String path = paths.split(":")[0];
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static boolean isCustomStorageAvailable() {
        String path = getCustomStoragePath();
        return path != null && new File(path).canWrite();
    }
}
