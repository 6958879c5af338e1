/*
 * Starts AppDetailActivity with an AppInfo and a type in its intent extras and checks the text of
 * each detail field. A backup (type 2) shows backupFilePath, while type 0 shows apkFilePath.
 */
package com.braravo.www.myappmgr.material;

import android.content.Intent;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    private String text(AppDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private AppDetailActivity start(AppInfo app, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("APP_INFO", app).putExtra("APP_TYPE", type);
        return Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheStoredDetailsWithTheBackupPathForBackups() {
        AppInfo app = new AppInfo();
        app.appName = "Demo";
        app.packageName = "com.example.demo";
        app.versionName = "2.1";
        app.versionCode = 21;
        app.appSizeStr = "3 MB";
        app.firstTimeInstallDate = "2015-01-02";
        app.lastModifiedTimeStr = "2015-03-04";
        app.apkFilePath = "/data/app/demo.apk";
        app.backupFilePath = "/sdcard/MyAppMgrMD/demo.apk";
        AppDetailActivity backup = start(app, 2);
        assertEquals("Demo", text(backup, R.id.detail_name));
        // contains is used because a field may carry a label around its value. The version shows
        // as the name followed by the code in brackets, e.g. "2.1 (21)".
        assertTrue(text(backup, R.id.detail_package).contains("com.example.demo"));
        assertTrue(text(backup, R.id.detail_version).contains("2.1 (21)"));
        assertTrue(text(backup, R.id.detail_size).contains("3 MB"));
        assertTrue(text(backup, R.id.detail_installed).contains("2015-01-02"));
        assertTrue(text(backup, R.id.detail_updated).contains("2015-03-04"));
        assertTrue(text(backup, R.id.detail_path).contains("/sdcard/MyAppMgrMD/demo.apk"));
        assertTrue(text(start(app, 0), R.id.detail_path).contains("/data/app/demo.apk"));
    }
}
