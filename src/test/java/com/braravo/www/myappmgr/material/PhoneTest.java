/*
 * Base for Robolectric tests that drive MainActivity as it is started from its launcher intent.
 * Each test gets a fresh activity after StandInPhone.install, with the backup directory set to a
 * folder inside the per-test temporary root. Teardown destroys the activity if it is still alive
 * and closes the DAO session, so no session is carried into the next test. Subclasses call idle to
 * let the looper and background work progress, message to read the current snackbar text and rows
 * to flatten the adapter's app names into one string.
 */
package com.braravo.www.myappmgr.material;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** MainActivity started from the launcher on the stand-in phone, backups going to a temporary folder. */
abstract class PhoneTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context ctx = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void start() throws Exception {
        StandInPhone.install(ctx);
        // Set before the activity is built, so its first load already uses the temporary folder.
        AppUtils.setBackupDir(ctx, tmp.newFolder("backups").getPath() + "/");
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
        // Gives the first load five 100 ms looper steps.
        idle(500);
    }

    @After
    public void stop() {
        // Skipped when the activity is already destroyed, so a test that finishes it itself does
        // not cause a second destroy.
        if (!main.isDestroyed()) controller.pause().stop().destroy();
        DaoManager.closeDaoSession();
    }

    /** Runs the main looper, letting background work (icons, tasks) finish in between. */
    static void idle(long ms) throws InterruptedException {
        // Each pass sleeps 50 ms of real time so other threads can run, then advances the looper
        // clock by 100 ms. ms is rounded up to whole steps: 250 gives three passes, and 0 gives
        // none.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Reads the text of the snackbar that MainActivity currently holds.
     */
    static String message() {
        return MainActivity.getSnackbar(false).getText().toString();
    }

    String rows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < main.appAdapter.getCount(); i++) s.append(main.appAdapter.getItem(i).appName).append(", ");
        return s.toString();
    }
}
