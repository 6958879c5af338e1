/*
 * Tests AppUtils' helpers for package data, backups, sorting and install status against the
 * Robolectric package manager and files in a TemporaryFolder. newPackage and app are
 * package-private statics that AppUtilsIntentsTest reuses. getAppInfo reads labels, versions,
 * times, flags and the APK size from an installed package. backupApp copies that APK into a named
 * file and marks the row. The last tests check how sort types, index lookups and install-status
 * updates work on lists that begin with a section header.
 */
package com.braravo.www.myappmgr.material.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DummySectionAppInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Package data, backups, sorting and install status. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A package whose APK is the given file. */
    static PackageInfo newPackage(String pkg, int versionCode, String apkPath) {
        // With versionCode 7, versionName becomes "1.7" and the label becomes "Demo <pkg>".
        // sourceDir is the file whose size getAppInfo reports.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1." + versionCode;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Demo " + pkg;
        info.applicationInfo.sourceDir = apkPath;
        return info;
    }

    static AppInfo app(String pkg, int versionCode, long size, long time, String backupPath) {
        AppInfo a = new AppInfo();
        a.packageName = pkg;
        // The display name is the package name, so name sorting follows the package names.
        a.appName = pkg;
        a.versionCode = versionCode;
        a.appRawSize = size;
        a.lastModifiedRawTime = time;
        a.backupFilePath = backupPath;
        return a;
    }

    @Test
    public void getAppInfoFillsAppInfoFromPackageManager() throws Exception {
        File apk = tmp.newFile("base.apk");
        // 2048 zero bytes give a known size for appRawSize and its formatted string.
        Files.write(apk.toPath(), new byte[2048]);
        PackageInfo info = newPackage("com.demo", 7, apk.getPath());
        info.firstInstallTime = 1000000L;
        info.lastUpdateTime = 2000000L;
        // FLAG_SYSTEM is what sets isSysApp on the result.
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(ctx.getPackageManager()).installPackage(info);

        AppInfo app = AppUtils.getAppInfo(ctx, "com.demo");
        assertEquals("Demo com.demo", app.appName);
        assertEquals("com.demo", app.packageName);
        assertEquals("1.7", app.versionName);
        assertEquals(7, app.versionCode);
        assertEquals(2048, app.appRawSize);
        assertEquals(android.text.format.Formatter.formatFileSize(ctx, 2048), app.appSizeStr);
        assertFalse(app.firstTimeInstallDate.isEmpty());
        // The install and update times differ, so their date strings must differ too.
        assertNotEquals(app.firstTimeInstallDate, app.lastModifiedTimeStr);
        assertEquals(2000000L, app.lastModifiedRawTime);
        assertEquals(apk.getPath(), app.apkFilePath);
        assertTrue(app.isSysApp);
        // A package the manager does not know yields null rather than a partly filled row.
        assertNull(AppUtils.getAppInfo(ctx, "com.not.installed"));
    }

    @Test
    public void backupAppCopiesApkUnderItsApkFileName() throws Exception {
        File apk = tmp.newFile("base.apk");
        Files.write(apk.toPath(), "apk-bytes".getBytes());
        // The backups folder does not exist yet, so backupApp has to create it before it can write
        // the copy.
        File dir = new File(tmp.getRoot(), "backups");
        // An empty backup path shows that backupApp fills it in.
        AppInfo app = app("com.demo", 3, 0, 0, "");
        app.versionName = "1.0";
        app.apkFilePath = apk.getPath();

        String path = AppUtils.backupApp(ctx, app, dir.getPath());
        // The file name is packageName_v<versionName>(<versionCode>).apk, here
        // com.demo_v1.0(3).apk.
        assertEquals(new File(dir, "com.demo_v1.0(3).apk").getPath(), path);
        assertArrayEquals("apk-bytes".getBytes(), Files.readAllBytes(new File(path).toPath()));
        assertEquals(path, app.backupFilePath);
        // A fresh backup of the installed APK counts as the same version as the one installed.
        assertEquals(InstallStatusDisplay.INSTALLED_SAME_VER, app.category);
        assertFalse(app.backupExtra.isEmpty());

        app.apkFilePath = new File(tmp.getRoot(), "missing.apk").getPath();
        // When the source APK is missing, backupApp returns null.
        assertNull(AppUtils.backupApp(ctx, app, dir.getPath()));
    }

    @Test
    public void sortAppListFollowsSavedSortType() {
        AppInfo a = app("a", 1, 30, 200, "/b/a.apk");
        AppInfo b = app("b", 1, 10, 300, "/b/b.apk");
        AppInfo c = app("c", 1, 20, 100, "/b/c.apk");
        // The data is a (size 30, time 200), b (10, 300) and c (20, 100). Types 0 and 1 sort by
        // name up and down. Types 2 and 3 sort by size: b, c, a is 10, 20, 30. Types 4 and 5 sort
        // by time: c, a, b is 100, 200, 300.
        AppInfo[][] expected = {{a, b, c}, {c, b, a}, {b, c, a}, {a, c, b}, {c, a, b}, {b, a, c}};
        for (int type = 0; type < 6; type++) {
            // The sort type is stored through the context, and sortAppList reads it back from
            // there.
            AppUtils.setSortType(ctx, type);
            // Each round starts from the same unsorted b, c, a order.
            ArrayList<AppInfo> list = new ArrayList<>(Arrays.asList(b, c, a));
            AppUtils.sortAppList(ctx, list);
            assertEquals("sort type " + type, Arrays.asList(expected[type]), list);
        }
    }

    @Test
    public void findAppAndBackupIndex() {
        // A header sits at index 0, so real matches start at index 1.
        ArrayList<AppInfo> list = new ArrayList<>(Arrays.asList(
                DummySectionAppInfo.createHeader(), app("p", 1, 0, 0, "/b/p1.apk"), app("p", 2, 0, 0, "/b/p2.apk")));
        // findAppIndex matches package and version code and ignores the backup path: p version 2
        // is at index 2, and version 3 has no match.
        assertEquals(2, AppUtils.findAppIndex(app("p", 2, 0, 0, "/other.apk"), list));
        assertEquals(-1, AppUtils.findAppIndex(app("p", 3, 0, 0, "/b/p2.apk"), list));
        // findBackupIndex matches only the backup path, so x version 9 still finds /b/p1.apk at
        // index 1.
        assertEquals(1, AppUtils.findBackupIndex(app("x", 9, 0, 0, "/b/p1.apk"), list));
        assertEquals(-1, AppUtils.findBackupIndex(app("p", 1, 0, 0, "/b/none.apk"), list));
    }

    @Test
    public void installStatusFollowsAddedAndRemovedApps() {
        AppInfo older = app("p", 1, 0, 0, "/b/1.apk");
        AppInfo same = app("p", 2, 0, 0, "/b/2.apk");
        AppInfo newer = app("p", 3, 0, 0, "/b/3.apk");
        AppInfo other = app("q", 2, 0, 0, "/b/q.apk");
        ArrayList<AppInfo> backups = new ArrayList<>(Arrays.asList(
                DummySectionAppInfo.createHeader(), older, same, newer, other));

        // An installed p version 2 makes the backup v1 show that a higher version is installed, v2
        // the same version and v3 a lower one. Package q stays UNKNOWN. The result is true because
        // some category changed.
        assertTrue(AppUtils.applyAppAdded(app("p", 2, 0, 0, ""), backups));
        assertEquals(InstallStatusDisplay.HIGHER_INSTALLED_VER, older.category);
        assertEquals(InstallStatusDisplay.INSTALLED_SAME_VER, same.category);
        assertEquals(InstallStatusDisplay.LOWER_INSTALLED_VER, newer.category);
        assertEquals(InstallStatusDisplay.UNKNOWN, other.category);
        // Repeating the same addition changes nothing, so it returns false.
        assertFalse(AppUtils.applyAppAdded(app("p", 2, 0, 0, ""), backups));

        // Removing p resets p's backups to NOT_INSTALLED and leaves q alone.
        assertTrue(AppUtils.applyAppRemoved(app("p", 2, 0, 0, ""), backups));
        assertEquals(InstallStatusDisplay.NOT_INSTALLED, older.category);
        assertEquals(InstallStatusDisplay.NOT_INSTALLED, newer.category);
        assertEquals(InstallStatusDisplay.UNKNOWN, other.category);
        assertFalse(AppUtils.applyAppRemoved(app("p", 2, 0, 0, ""), backups));
        // A null app is ignored and reports no change.
        assertFalse(AppUtils.applyAppRemoved(null, backups));
    }
}
