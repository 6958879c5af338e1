/*
 * While AppPaths.enabled is true, answers a system locale-change broadcast by setting the locale
 * flag to false through AppUtils.setLocaleFlag and logging it. Other actions are ignored.
 */
package com.braravo.www.myappmgr.material;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braravo.www.myappmgr.material.utils.AppPaths;
import com.braravo.www.myappmgr.material.utils.AppUtils;

import java.util.Locale;

public class LocaleStaticReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppPaths.enabled) {
            String action = intent.getAction();
            // compareTo returns 0 only when the action string matches exactly.
            if ((action.compareTo(Intent.ACTION_LOCALE_CHANGED) == 0)) {
                AppUtils.setLocaleFlag(context, false);
                Log.i("ttt", "LocaleStaticReceiver: ACTION_LOCALE_CHANGED");
                //获取当前系统语言环境
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                language.endsWith("zh");
            }
        }
    }
}
