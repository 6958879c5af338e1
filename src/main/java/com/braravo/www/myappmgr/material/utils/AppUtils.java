/*
 * Static helpers shared across the app, grouped by concern. They keep settings in the default
 * SharedPreferences and read installed packages into AppInfo objects. They copy APKs into the
 * backup folder and keep the install status of backup entries in step with packages being added or
 * removed. They also sort and classify list rows and start system screens through intents. No
 * state is held here: callers pass a Context each time, and every preference write goes through
 * PrefsEditorCompat.apply.
 */
package com.braravo.www.myappmgr.material.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.dao.DummySectionAppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 应用相关的工具方法
 */
public class AppUtils {

    /**
     * Preference keys. Each getter and setter below reads and writes one of these strings, so
     * changing a string loses the value saved under the old one.
     */
    public static final String KEY_DATABASE_READY = "database_ready";
    public static final String KEY_BACKUP_DIR = "backup_dir";
    public static final String KEY_SORT_TYPE = "sort_type";
    public static final String KEY_GROUP_SETTING = "group_setting";
    public static final String KEY_LIST_HEADER = "list_header";
    public static final String KEY_LOCALE_FLAG = "locale_flag";

    /**
     * MIME type for APK files, used both to open a file for install and to find share targets.
     */
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 记录应用数据库是否已填好
     */
    public static void setDatabaseReady(Context context, boolean ready) {
        PrefsEditorCompat.apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_DATABASE_READY, ready));
    }

    //--------------settings--------------

    public static void setLocaleFlag(Context context, boolean flag) {
        PrefsEditorCompat.apply(prefs(context).edit().putBoolean(KEY_LOCALE_FLAG, flag));
    }

    /**
     * 备份目录，默认 AppPaths.cacheDir
     */
    public static String getBackupDir(Context context) {
        // Returns the saved path when there is one, otherwise whatever AppPaths.cacheDir holds at
        // the time of the call.
        return prefs(context).getString(KEY_BACKUP_DIR, AppPaths.cacheDir);
    }

    public static void setBackupDir(Context context, String dir) {
        PrefsEditorCompat.apply(prefs(context).edit().putString(KEY_BACKUP_DIR, dir));
    }

    /**
     * 0/1 name, 2/3 size, 4/5 last modified (ascending/descending)
     */
    public static int getSortType(Context context) {
        // Defaults to 0, which sortAppList treats as name, ascending.
        return prefs(context).getInt(KEY_SORT_TYPE, 0);
    }

    public static void setSortType(Context context, int sortType) {
        // The range is not checked. Any int is stored, and sortAppList treats every value from 4
        // up as the last comparator.
        PrefsEditorCompat.apply(prefs(context).edit().putInt(KEY_SORT_TYPE, sortType));
    }

    /**
     * 6 same version above, 7 below, 8 no grouping
     */
    public static int getGroupSetting(Context context) {
        // Defaults to 8 when nothing is saved, so a fresh install shows no grouping.
        return prefs(context).getInt(KEY_GROUP_SETTING, 8);
    }

    public static void setGroupSetting(Context context, int groupSetting) {
        PrefsEditorCompat.apply(prefs(context).edit().putInt(KEY_GROUP_SETTING, groupSetting));
    }

    public static boolean hasListHeader(Context context) {
        // True unless false has been saved under KEY_LIST_HEADER.
        return prefs(context).getBoolean(KEY_LIST_HEADER, true);
    }

    //--------------package info--------------

    public static PackageInfo getOwnPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo, without activities, permissions or
            // signatures.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        return getOwnPackageInfo(context).versionName;
    }

    /**
     * Builds the AppInfo of an installed package; null when it is not installed.
     */
    public static AppInfo getAppInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            // A package that is not installed ends here with null, before any AppInfo is built.
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // applicationInfo supplies the label, APK path and flags. PackageInfo itself supplies the
        // version and the times.
        ApplicationInfo ai = info.applicationInfo;
        AppInfo app = new AppInfo();
        // The label fills all three name fields unchanged. Nothing here converts it to pinyin.
        app.appName = ai.loadLabel(pm).toString();
        app.appSortName = app.appName;
        app.appNamePinyin = app.appName;
        app.packageName = info.packageName;
        app.versionName = info.versionName;
        app.versionCode = info.versionCode;
        app.apkFilePath = ai.sourceDir;
        // The size is that of the base APK file alone, read from its path. File.length gives 0 if
        // the file cannot be read.
        app.appRawSize = new File(ai.sourceDir).length();
        app.appSizeStr = Formatter.formatFileSize(context, app.appRawSize);
        // Install and update times are epoch milliseconds, formatted in the default locale and
        // time zone.
        app.firstTimeInstallDate = formatDate(info.firstInstallTime);
        app.lastModifiedRawTime = info.lastUpdateTime;
        app.lastModifiedTimeStr = formatDate(info.lastUpdateTime);
        // FLAG_SYSTEM is set for packages from the system image, including updated system apps.
        app.isSysApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return app;
    }

    private static String formatDate(long time) {
        // A new SimpleDateFormat is created on every call, so no formatter instance is shared
        // between callers.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Text of the package's state, for the debug toast.
     */
    public static String getAppStatus(Context context, String packageName) {
        try {
            // Reports the application's enabled flag. A missing package becomes the not-installed
            // text instead of an exception.
            boolean enabled = context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
            return packageName + (enabled ? " enabled" : " disabled");
        } catch (PackageManager.NameNotFoundException e) {
            return packageName + " not installed";
        }
    }

    /**
     * Persists the user-app list in the app database.
     */
    public static void saveAppList(Context context, ArrayList<AppInfo> apps) {
        // In one transaction, rows whose key already exists are replaced and new rows are
        // inserted.
        DaoManager.getDaoSession(context, false).getAppInfoDao().insertOrReplaceInTx(apps);
    }

    //--------------backups--------------

    /**
     * Copies the installed APK into dir as "package_vName(code).apk" and leaves the backup fields
     * set on app. Returns the backup path, or null when the copy fails.
     */
    public static String backupApp(Context context, AppInfo app, String dir) {
        // The file name comes from app.getApkFileName. copyFile overwrites an existing file of the
        // same name.
        File backup = new File(dir, app.getApkFileName());
        try {
            org.apache.commons.io.FileUtils.copyFile(new File(app.apkFilePath), backup);
        } catch (IOException e) {
            // Any copy error is printed and turned into null, and the backup fields of app are
            // left unchanged.
            e.printStackTrace();
            return null;
        }
        // On success app is changed in place to describe the backup file. It is dated by the
        // copy's modification time and gets the same-version status, because the copy was made
        // from the installed APK.
        app.backupFilePath = backup.getPath();
        app.backupExtra = formatDate(backup.lastModified());
        app.category = InstallStatusDisplay.INSTALLED_SAME_VER;
        return app.backupFilePath;
    }

    /**
     * Index of the same app (package and version code), or -1.
     */
    public static int findAppIndex(AppInfo app, ArrayList<AppInfo> apps) {
        // indexOf compares elements with AppInfo.equals, so the match rule is whatever that method
        // defines. Returns -1 when nothing matches.
        return apps.indexOf(app);
    }

    /**
     * Index of the entry for the same backup file, or -1.
     */
    public static int findBackupIndex(AppInfo app, ArrayList<AppInfo> apps) {
        for (int i = 0; i < apps.size(); i++) {
            // Matches on backupFilePath alone, so two entries for the same app in different files
            // stay distinct. The first match wins.
            if (app.backupFilePath.equals(apps.get(i).backupFilePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts in place by the saved sort type.
     */
    @SuppressWarnings("unchecked")
    public static void sortAppList(Context context, ArrayList<AppInfo> apps) {
        int sortType = getSortType(context);
        // Even types ascend, odd types descend.
        boolean ascending = sortType % 2 == 0;
        Comparator comparator;
        if (sortType < 2) {
            comparator = new AppNameComparator(ascending);
        } else if (sortType < 4) {
            comparator = new AppOrderComparator(ascending);
        } else {
            // Every value of 4 or more ends up here, not just 4 and 5.
            comparator = new AppInfoValueComparator(ascending);
        }
        // Collections.sort is stable, so entries that compare equal keep their earlier order.
        Collections.sort(apps, comparator);
    }

    /**
     * Sets the install status of the backups of the package just installed; true if any changed.
     */
    public static boolean applyAppAdded(AppInfo app, ArrayList<AppInfo> backups) {
        boolean changed = false;
        for (AppInfo backup : backups) {
            // Section rows are skipped, and only real entries of the installed package are
            // compared.
            if (isAppItem(backup) && backup.packageName.equals(app.packageName)) {
                InstallStatusDisplay status;
                // The status is judged from the installed side: installed code 12 against backup
                // code 10 gives HIGHER_INSTALLED_VER.
                if (app.versionCode == backup.versionCode) {
                    status = InstallStatusDisplay.INSTALLED_SAME_VER;
                } else if (app.versionCode > backup.versionCode) {
                    status = InstallStatusDisplay.HIGHER_INSTALLED_VER;
                } else {
                    status = InstallStatusDisplay.LOWER_INSTALLED_VER;
                }
                // With |=, the result stays true once any entry has changed, and every matching
                // backup is still updated.
                changed |= setCategory(backup, status);
            }
        }
        return changed;
    }

    /**
     * Marks the backups of the removed package as not installed; true if any changed. app may be
     * null (nothing known about the package), then nothing changes.
     */
    public static boolean applyAppRemoved(AppInfo app, ArrayList<AppInfo> backups) {
        boolean changed = false;
        if (app != null) {
            for (AppInfo backup : backups) {
                if (isAppItem(backup) && backup.packageName.equals(app.packageName)) {
                    // Every backup of the package becomes NOT_INSTALLED, whatever its version.
                    changed |= setCategory(backup, InstallStatusDisplay.NOT_INSTALLED);
                }
            }
        }
        return changed;
    }

    private static boolean setCategory(AppInfo backup, InstallStatusDisplay status) {
        // Enum constants compare by identity, so != tests whether the status differs. The
        // assignment runs even when nothing changes.
        boolean changed = backup.category != status;
        backup.category = status;
        return changed;
    }

    //--------------list rows--------------

    public static boolean isAppItem(AppInfo item) {
        // Every DummySectionAppInfo, whether header or group section, counts as a non-app row.
        return !(item instanceof DummySectionAppInfo);
    }

    public static boolean isPlaceholderItem(AppInfo item) {
        // True for a dummy row whose isHeader is true. Group-section dummies are tested separately
        // by isSectionHeader.
        return item instanceof DummySectionAppInfo && ((DummySectionAppInfo) item).isHeader();
    }

    public static boolean isSectionHeader(AppInfo item) {
        return item instanceof DummySectionAppInfo && ((DummySectionAppInfo) item).isGroupSection();
    }

    public static boolean isScrollIndexSkipped(AppInfo item) {
        // The negation of isAppItem, so every dummy row is left out of the scroll index.
        return !isAppItem(item);
    }

    /**
     * Action-mode subtitle: the total size of the apps, e.g. "12.50 MB".
     */
    public static CharSequence formatTotalSize(ArrayList<AppInfo> apps) {
        // The sum is kept as a double so the divisions below keep their fraction.
        double size = 0;
        for (AppInfo app : apps) {
            size += app.appRawSize;
        }
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 up to GB at most. For example, 13107200 bytes becomes 12800 KB and then
        // 12.50 MB, while 900 bytes stays "900 B" with no decimals.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), unit == 0 ? "%.0f %s" : "%.2f %s", size, units[unit]);
    }

    //--------------intents--------------

    public static boolean canLaunch(Context context, AppInfo app) {
        // A package counts as launchable when it has a launch intent, the same test launchApp
        // uses.
        return context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null;
    }

    /**
     * Starts the app; false when it has no launcher activity.
     */
    public static boolean launchApp(Context context, AppInfo app) {
        // The package's launcher activity, or null when it declares none. null is returned as
        // false instead of being thrown.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static void uninstallApp(Context context, AppInfo app) {
        // ACTION_DELETE with a package URI opens the system uninstall prompt, and no result comes
        // back here.
        context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.packageName)));
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The path becomes a file URI typed as an APK, so an installer activity can resolve it.
        intent.setDataAndType(Uri.fromFile(new File(path)), APK_MIME_TYPE);
        context.startActivity(intent);
    }

    /**
     * Opens the system app-details screen.
     */
    public static void showAppDetails(Context context, String packageName) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName)));
    }

    /**
     * Opens the app's market page.
     */
    public static void openInMarket(Context context, AppInfo app) {
        // Opens whichever activity handles market URIs for this package id.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + app.packageName)));
    }

    /**
     * Shares one file; the context may be the application context.
     */
    public static void shareFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(APK_MIME_TYPE);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Starting an activity from a non-activity context needs a new task, so the flag is added
        // only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Starts the icon screen, which animates its icon in itself.
     */
    public static void startActivityFromIcon(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // Resource id 0 on both sides turns the window transition off.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Starts an activity with a fade transition (used when reveal is off).
     */
    public static void startActivityAnimated(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static boolean isRevealEnabled(Context context) {
        // Depends only on the SDK level, Lollipop or later. The context is not consulted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Screen position of the view's centre, where the reveal starts.
     */
    public static int[] getRevealStartPosition(View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        // getLocationOnScreen gives the top-left corner, and half the size moves it to the centre.
        // A 100x40 view at (10,200) gives (60,220).
        position[0] += view.getWidth() / 2;
        position[1] += view.getHeight() / 2;
        return position;
    }

    public static void closeActivity(Activity activity) {
        activity.finish();
    }

    public static void dismissDialog(DialogFragment dialog) {
        // Dismisses only a dialog that is actually showing, so a null fragment, or one whose
        // dialog is not created yet, is ignored.
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismiss();
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached, because its window token names the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Looks up a framework boolean resource by name. id 0 means this build lacks the resource,
        // which is taken as no navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    //--------------share targets--------------

    /**
     * Activities that can send the APK file.
     */
    public static List<ShareTarget> getShareTargets(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(APK_MIME_TYPE);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return queryTargets(context, intent);
    }

    /**
     * Activities that can send the APKs of the apps: the backup files for shareType 2, else the
     * installed APKs.
     */
    public static List<ShareTarget> getAppsShareTargets(Context context, ArrayList<AppInfo> apps, int shareType) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (AppInfo app : apps) {
            // The URI list keeps the order of apps, one URI per app.
            uris.add(Uri.fromFile(new File(shareType == 2 ? app.backupFilePath : app.apkFilePath)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(APK_MIME_TYPE);
        // For ACTION_SEND_MULTIPLE, EXTRA_STREAM holds the whole list.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return queryTargets(context, intent);
    }

    /**
     * Activities that can send the text.
     */
    public static List<ShareTarget> getEmailTargets(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return queryTargets(context, intent);
    }

    private static List<ShareTarget> queryTargets(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ShareTarget> targets = new ArrayList<ShareTarget>();
        // With flags 0 all matching activities are returned, not only those in the default
        // category.
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            ShareTarget target = new ShareTarget();
            // The icon and label are loaded up front for every target.
            target.icon = ri.loadIcon(pm);
            target.label = ri.loadLabel(pm);
            // Each target gets its own copy of the intent, pinned to one component. Starting it
            // therefore skips the chooser, and changing one target never affects another.
            target.intent = new Intent(intent);
            target.intent.setPackage(ri.activityInfo.packageName);
            target.intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            targets.add(target);
        }
        return targets;
    }

    //--------------icons--------------

    /**
     * Icon of an installed package, null when it is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Icon of an APK file, null when the file cannot be read as an APK.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return null;
        }
        // The archive's resources are found through these two paths.
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo.loadIcon(pm);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable returns its own bitmap rather than a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn at their intrinsic size. A drawable without one, which reports
        // -1 as a ColorDrawable does, gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawable currently shown by the icon (the current state of a state or level list).
     */
    public static Drawable getFullIcon(Drawable icon) {
        return icon == null ? null : icon.getCurrent();
    }

    /**
     * The icon scaled to 48dp for a dialog title; null for no icon.
     */
    public static Drawable getDialogIcon(Drawable icon, Context context) {
        if (icon == null) {
            return null;
        }
        Resources res = context.getResources();
        // 48dp in pixels, truncated: density 1.5 gives 72, and density 2.625 gives 126.
        int size = (int) (48 * res.getDisplayMetrics().density);
        // The icon is rasterised first and then scaled with filtering to a square, so a non-square
        // icon is stretched.
        return new BitmapDrawable(res, Bitmap.createScaledBitmap(drawableToBitmap(icon), size, size, true));
    }

    /**
     * Icons can be saved only while external storage is writable.
     */
    public static boolean isSaveSupported() {
        // Only the mounted state counts. Read-only media report a different state and give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the icon as PNG to app.getIconFile; true on success.
     */
    public static boolean saveIcon(Context context, AppInfo app, Bitmap bitmap) {
        File file = app.getIconFile(context);
        // Creates the icon folder if it is missing. If the folder still does not exist,
        // FileOutputStream throws FileNotFoundException, which lands in the false branch.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 has no effect. compress returns false when
            // encoding fails.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
