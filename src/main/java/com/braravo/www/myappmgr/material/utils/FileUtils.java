/*
 * Reads and writes the icon save folder in the default shared preferences, falling back to
 * AppPaths.iconCacheDir when none is stored.
 */
package com.braravo.www.myappmgr.material.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 文件相关的设置
 */
public class FileUtils {

    public static final String KEY_ICON_DIR = "icon_dir";

    /**
     * 图标保存目录，默认 AppPaths.iconCacheDir
     */
    public static String getIconDir(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_ICON_DIR, AppPaths.iconCacheDir);
    }

    /**
     * Stores dir exactly as given, so a trailing slash is kept or left off as the caller wrote it.
     */
    public static void setIconDir(Context context, String dir) {
        PrefsEditorCompat.apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_ICON_DIR, dir));
    }
}
