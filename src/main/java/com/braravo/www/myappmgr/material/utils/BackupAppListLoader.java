/*
 * Scans the saved backup folder for APK files on a background thread and turns each readable
 * archive into an AppInfo. Each entry is marked with whether its package is installed, and at
 * which version compared with the backup. The loader shows the loading bar and hides the list it
 * was given while the scan runs. It hands the finished list to the AppsLoadedListener before the
 * loader's normal delivery. The set of locked file names is filled in onStartLoading, before
 * forceLoad starts the background scan that reads it.
 */
package com.braravo.www.myappmgr.material.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.AsyncTaskLoader;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.BkAppLockInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * 读取备份目录中的 apk 文件. The loading bar is shown (and the list hidden) while it works; once
 * the result is delivered the loader stops, so isStarted() tells whether a load is running.
 */
public class BackupAppListLoader extends AsyncTaskLoader<ArrayList<AppInfo>> {
    private View loadingBar;
    private ListView listView;
    private AppsLoadedListener listener;
    /**
     * Holds the file paths of locked backups, rebuilt on every start. The background scan tests it
     * with the full file path.
     */
    private HashSet<String> locked = new HashSet<String>();

    public BackupAppListLoader(Context context, View loadingBar, ListView listView,
                               AppsLoadedListener listener) {
        super(context);
        this.loadingBar = loadingBar;
        this.listView = listView;
        this.listener = listener;
    }

    @Override
    protected void onStartLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The lock records are read here, on the main thread like every other database access.
        locked.clear();
        for (BkAppLockInfo lockInfo : DaoManager.getDaoSession(getContext(), false).getBkAppLockInfoDao().loadAll()) {
            locked.add(lockInfo.getFileName());
        }
        // forceLoad runs loadInBackground whether or not an earlier result exists, so every start
        // rescans the folder.
        forceLoad();
    }

    @Override
    public ArrayList<AppInfo> loadInBackground() {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        // One formatter serves the whole scan. A backup is dated by the file's modification time,
        // not by any install time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        // Lists only files that pass ApkFilter. listFiles returns null when the folder is missing
        // or unreadable, and that gives an empty list.
        File[] files = new File(AppUtils.getBackupDir(context)).listFiles(new ApkFilter());
        if (files == null) {
            return apps;
        }
        for (File file : files) {
            String path = file.getPath();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            // Files that do not parse as APKs are skipped without a message.
            if (info == null) {
                continue;
            }
            // The label and icon of an archive are read through its source paths.
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            AppInfo app = new AppInfo();
            app.appName = info.applicationInfo.loadLabel(pm).toString();
            app.appSortName = app.appName;
            app.appNamePinyin = app.appName;
            app.packageName = info.packageName;
            app.versionName = info.versionName;
            app.versionCode = info.versionCode;
            app.appRawSize = file.length();
            app.appSizeStr = Formatter.formatFileSize(context, app.appRawSize);
            app.lastModifiedRawTime = file.lastModified();
            app.lastModifiedTimeStr = dateFormat.format(new Date(app.lastModifiedRawTime));
            app.backupExtra = app.lastModifiedTimeStr;
            app.backupFilePath = path;
            // Both path fields point at the archive, so a helper that reads either field gets the
            // backup file.
            app.apkFilePath = path;
            app.locked = locked.contains(path);
            try {
                // The installed version is compared with the backup's: installed 5 against backup
                // 3 gives HIGHER_INSTALLED_VER, the same rule AppUtils.applyAppAdded uses later.
                int installedVersion = pm.getPackageInfo(app.packageName, 0).versionCode;
                if (installedVersion == app.versionCode) {
                    app.category = InstallStatusDisplay.INSTALLED_SAME_VER;
                } else if (installedVersion > app.versionCode) {
                    app.category = InstallStatusDisplay.HIGHER_INSTALLED_VER;
                } else {
                    app.category = InstallStatusDisplay.LOWER_INSTALLED_VER;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed arrives here through the checked exception.
                app.category = InstallStatusDisplay.NOT_INSTALLED;
            }
            apps.add(app);
        }
        return apps;
    }

    /**
     * Apps that arrived while loading are merged by onAppsLoaded before the result goes out.
     */
    @Override
    public void deliverResult(ArrayList<AppInfo> apps) {
        // Runs on the main thread, where the views can be changed.
        loadingBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listener.onAppsLoaded(apps);
        super.deliverResult(apps);
        // Stopping after each delivery makes isStarted() false, and the next startLoading runs
        // onStartLoading again and rescans.
        stopLoading();
    }
}
