package com.braravo.www.myappmgr.material.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用相关的工具方法
 */
public class AppUtils {

    public static final String KEY_DATABASE_READY = "database_ready";

    /**
     * 记录应用数据库是否已填好
     */
    public static void setDatabaseReady(Context context, boolean ready) {
        PrefsEditorCompat.apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_DATABASE_READY, ready));
    }
}
