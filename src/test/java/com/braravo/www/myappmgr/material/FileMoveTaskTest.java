/*
 * Creates an old and a new backup folder in a temporary directory, starts MainActivity on the old
 * one, then points the setting at the new one and resumes. The activity is then expected to move
 * the APKs under a progress dialog and report in a snackbar. idleUntilLoaded is the shared wait:
 * it polls both the backups tab's loading flag and the dialog.
 */
package com.braravo.www.myappmgr.material;

import android.content.Context;
import android.os.Looper;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.fragments.BackupAppTabFragmentV2;
import com.braravo.www.myappmgr.material.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A new backup folder from the settings makes MainActivity move the APKs over on resume. */
@RunWith(RobolectricTestRunner.class)
public class FileMoveTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private File from, to;
    private ActivityController<MainActivity> controller;
    private BackupAppTabFragmentV2 tab;

    private void apk(File dir, String pkg) throws Exception {
        // Writes a real APK file named after its package, e.g. "p.moved.apk".
        StandInPhone.buildApk(new File(dir, pkg + ".apk"), pkg, pkg, 1, "1");
    }

    private boolean moving() {
        return controller.get().progressDialog != null && controller.get().progressDialog.isShowing();
    }

    private void idleUntilLoaded() throws Exception {
        // Runs at least 5 and at most 500 rounds. Each round sleeps 10 ms of real time for
        // background threads, then runs 100 ms of main-looper work, and the loop stops once
        // nothing is loading or moving, so one wait sleeps at most about 5 s.
        for (int i = 0; i < 500 && (i < 5 || tab.isLoading() || moving()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Before
    public void setUp() throws Exception {
        from = tmp.newFolder("old");
        to = tmp.newFolder("new");
        apk(from, "p.moved");
        // A file that is not an APK, which is expected to stay behind after the move.
        new File(from, "notes.txt").createNewFile();
        AppUtils.setBackupDir(ctx, from.getPath() + "/");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab = BackupAppTabFragmentV2.getInstance(controller.get());
        idleUntilLoaded();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Closes the shared DAO session so the next test opens its own.
        DaoManager.closeDaoSession();
    }

    private String moveAndGetMessage() throws Exception {
        AppUtils.setBackupDir(ctx, to.getPath() + "/");
        // The move starts on resume: the dialog must be showing straight afterwards and gone once
        // the wait ends.
        controller.pause().resume();
        assertTrue(moving());
        idleUntilLoaded();
        assertFalse(moving());
        return MainActivity.getSnackbar(false).getText().toString();
    }

    @Test
    public void movesTheApksAndReloadsTheBackupsTab() throws Exception {
        assertEquals(ctx.getString(R.string.move_success), moveAndGetMessage());
        assertTrue(new File(to, "p.moved.apk").isFile());
        assertArrayEquals(new String[]{"notes.txt"}, from.list());
        boolean listed = false;
        for (AppInfo row : tab.getDisplayList()) {
            listed |= new File(to, "p.moved.apk").getPath().equals(row.backupFilePath);
        }
        assertTrue(listed);
    }

    @Test
    public void aNameTakenInTheNewFolderIsAnErrorButTheRestStillMove() throws Exception {
        apk(from, "p.taken");
        new File(to, "p.taken.apk").createNewFile();
        // A clash with an existing file reports the error string, yet the other APK is still moved
        // and the clashing one stays in the old folder.
        assertEquals(ctx.getString(R.string.error), moveAndGetMessage());
        assertTrue(new File(to, "p.moved.apk").isFile());
        assertTrue(new File(from, "p.taken.apk").isFile());
    }
}
