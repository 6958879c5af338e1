/*
 * Holds process-wide static values: a mutable enabled flag, the own package name, and two fixed
 * directory paths under external storage that end in "/".
 */
package com.braravo.www.myappmgr.material.utils;

import android.os.Environment;

/**
 * App 类相关的路径
 */
public class AppPaths {
    public static boolean enabled = true;
    public static String ownPackageName = "";

    public final static String cacheDir = Environment.getExternalStorageDirectory().toString() + "/MyAppMgrMD/";
    public final static String iconCacheDir = Environment.getExternalStorageDirectory().toString()
            + "/MyAppMgrAppIcon/";
}
