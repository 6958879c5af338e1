/*
 * Checks the intents AppUtils builds and starts, and the share targets it finds, using the package
 * manager shadow and the records of started activities. activity() installs a package and
 * registers one activity for the given action, category and MIME type, so the query-based helpers
 * can find it. app() builds rows whose backup path is /b/<pkg>.apk. Intents started from the
 * application context are read from the started shadow, and those started from an Activity are
 * read from that Activity's own shadow.
 */
package com.braravo.www.myappmgr.material.utils;

import com.braravo.www.myappmgr.material.StandInPhone;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Started intents and share targets. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsIntentsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * This records only activities started through the application context, such as by launchApp
     * and shareFile.
     */
    private final ShadowApplication started = shadowOf(ctx);
    private final ShadowPackageManager pm = shadowOf(ctx.getPackageManager());

    private ComponentName activity(String pkg, String action, String category, String type) throws Exception {
        // The package is installed first so the component registered next belongs to a package the
        // manager knows.
        pm.installPackage(AppUtilsTest.newPackage(pkg, 1, "/data/app/" + pkg + ".apk"));
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        StandInPhone.addActivity(ctx, cn, action, category, type);
        return cn;
    }

    private static AppInfo app(String pkg) {
        // Size and time are zero. Only the package name and the backup path /b/<pkg>.apk matter to
        // these tests.
        return AppUtilsTest.app(pkg, 1, 0, 0, "/b/" + pkg + ".apk");
    }

    @Test
    public void launchAppStartsLauncherOnlyWhenThereIsOne() throws Exception {
        ComponentName main = activity("com.launch", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        // This package has no activities at all, so it has no launcher entry.
        pm.installPackage(AppUtilsTest.newPackage("com.nolaunch", 1, "/data/app/x.apk"));

        assertTrue(AppUtils.canLaunch(ctx, app("com.launch")));
        assertTrue(AppUtils.launchApp(ctx, app("com.launch")));
        // getNextStartedActivity removes the recorded intent, so the later null check sees only
        // what the failed launch would have started.
        assertEquals(main, started.getNextStartedActivity().getComponent());

        assertFalse(AppUtils.canLaunch(ctx, app("com.nolaunch")));
        assertFalse(AppUtils.launchApp(ctx, app("com.nolaunch")));
        assertNull(started.getNextStartedActivity());
    }

    @Test
    public void actionsStartTheirIntents() {
        // Starting from an Activity records the intents on its own shadow, apart from the
        // application's list.
        Activity act = Robolectric.setupActivity(Activity.class);
        ShadowActivity shown = shadowOf(act);
        AppUtils.uninstallApp(act, app("com.demo"));
        Intent i = shown.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, i.getAction());
        assertEquals("package:com.demo", i.getDataString());

        AppUtils.installApk(act, "/b/demo.apk");
        i = shown.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // A plain file path becomes a file URI, typed as an APK so a package installer can take
        // it.
        assertEquals(Uri.parse("file:///b/demo.apk"), i.getData());
        assertEquals("application/vnd.android.package-archive", i.getType());

        AppUtils.showAppDetails(act, "com.demo");
        i = shown.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.demo", i.getDataString());

        AppUtils.openInMarket(act, app("com.demo"));
        i = shown.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.demo", i.getDataString());

        Uri file = Uri.parse("file:///b/demo.apk");
        // shareFile gets the application context. Starting an activity from a context that is not
        // an Activity needs FLAG_ACTIVITY_NEW_TASK, which the assertion below checks.
        AppUtils.shareFile(ctx, file);
        i = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals(file, i.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void shareTargetsAreTheActivitiesTakingTheSend() throws Exception {
        String apk = "application/vnd.android.package-archive";
        // The three packages differ by action or type, so each query below matches exactly one of
        // them.
        activity("com.apkone", Intent.ACTION_SEND, null, apk);
        activity("com.many", Intent.ACTION_SEND_MULTIPLE, null, apk);
        activity("com.mail", Intent.ACTION_SEND, null, "text/plain");

        List<ShareTarget> targets = AppUtils.getShareTargets(ctx, Uri.parse("file:///b/demo.apk"));
        // Only com.apkone takes ACTION_SEND with the APK type. com.many takes SEND_MULTIPLE and
        // com.mail takes text/plain.
        assertEquals(1, targets.size());
        Intent i = targets.get(0).intent;
        assertEquals("com.apkone", i.getPackage());
        // Each target intent is explicit, naming both the package and the activity class.
        assertEquals("com.apkone.Main", i.getComponent().getClassName());
        assertEquals(Uri.parse("file:///b/demo.apk"), i.getParcelableExtra(Intent.EXTRA_STREAM));

        AppInfo backup = app("com.demo");
        // apkFilePath is set, but the shared URI comes from backupFilePath, /b/com.demo.apk, as
        // the extra below shows.
        backup.apkFilePath = "/data/app/demo.apk";
        // With these arguments the only match is the SEND_MULTIPLE handler, and the URIs go in an
        // array-list extra.
        targets = AppUtils.getAppsShareTargets(ctx, new ArrayList<>(Arrays.asList(backup)), 2);
        assertEquals(1, targets.size());
        i = targets.get(0).intent;
        assertEquals("com.many", i.getPackage());
        assertEquals(Arrays.asList(Uri.parse("file:///b/com.demo.apk")),
                i.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // The email targets are the ACTION_SEND handlers for text/plain, and the text is carried
        // in EXTRA_TEXT.
        targets = AppUtils.getEmailTargets(ctx, "hello");
        assertEquals(1, targets.size());
        assertEquals("com.mail", targets.get(0).intent.getPackage());
        assertEquals("hello", targets.get(0).intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
