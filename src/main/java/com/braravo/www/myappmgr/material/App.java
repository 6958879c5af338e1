/*
 * On startup, installs a CrashHandler as the default handler for uncaught exceptions. It also
 * stores this app's package name in AppPaths.ownPackageName, which screens compare against to spot
 * the app itself. On terminate it closes the DAO session.
 */
package com.braravo.www.myappmgr.material;

import android.app.Application;

import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.utils.AppPaths;
import com.braravo.www.myappmgr.material.utils.AppUtils;

public class App extends Application {

    private static App instance = null;

    private void InitCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        //全局捕获
        crashHandler.init(this.getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitCrashHandler();
        AppPaths.ownPackageName = AppUtils.getOwnPackageInfo(this).packageName;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        DaoManager.closeDaoSession();
    }
}
