/*
 * Runs DaoManager's static helpers against the Robolectric application's database. It covers
 * AppInfo rows keyed by package name, deletion by id or by package, a reset that empties only the
 * AppInfo table, and the backup lock-name records, which refuse duplicates. Each test closes the
 * DAO session in teardown, so no session from one test is reused by the next.
 */
package com.braravo.www.myappmgr.material.dao;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.braravo.www.myappmgr.material.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start-up needed here
public class DaoManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static AppInfo app(String pkg) {
        // An unsaved row: the id stays null and only the package and name are set.
        AppInfo a = new AppInfo();
        a.packageName = pkg;
        a.appName = "name-" + pkg;
        return a;
    }

    @After
    public void tearDown() {
        DaoManager.closeDaoSession();
    }

    @Test
    public void insertFindsByPackageAndRefusesSamePackage() {
        AppInfo a = app("p.a");
        assertTrue(DaoManager.insertAppInfo(ctx, a));
        // Insert writes the generated row id back into the passed object.
        assertNotNull(a.id);
        assertEquals("name-p.a", DaoManager.getAppInfoByPackage(ctx, "p.a").appName);
        assertNull(DaoManager.getAppInfoByPackage(ctx, "p.none"));
        // A second row with the same package is refused with false.
        assertFalse(DaoManager.insertAppInfo(ctx, app("p.a")));
    }

    @Test
    public void deleteAppInfoByIdSkipsMissingId() {
        AppInfo a = app("p.a");
        DaoManager.insertAppInfo(ctx, a);
        DaoManager.insertAppInfo(ctx, app("p.b"));
        DaoManager.deleteAppInfo(ctx, app("p.b")); // no id: skipped
        DaoManager.deleteAppInfo(ctx, a);
        assertNull(DaoManager.getAppInfoByPackage(ctx, "p.a"));
        // Only the row whose id was set is removed.
        assertNotNull(DaoManager.getAppInfoByPackage(ctx, "p.b"));
    }

    @Test
    public void deleteAppInfoByPackageRemovesOnlyThatPackage() {
        DaoManager.insertAppInfo(ctx, app("p.a"));
        DaoManager.insertAppInfo(ctx, app("p.b"));
        DaoManager.deleteAppInfoByPackage(ctx, "p.a");
        assertNull(DaoManager.getAppInfoByPackage(ctx, "p.a"));
        assertNotNull(DaoManager.getAppInfoByPackage(ctx, "p.b"));
    }

    @Test
    public void resetDatabaseEmptiesAppInfoOnlyAndClearsReadyFlag() {
        // The flag is set to true first, so the later assertion shows that the reset turned it
        // off.
        AppUtils.setDatabaseReady(ctx, true);
        DaoManager.insertAppInfo(ctx, app("p.a"));
        DaoManager.insertBkAppLockName(ctx, "x.apk");
        DaoManager.resetDatabase(ctx);
        assertNull(DaoManager.getAppInfoByPackage(ctx, "p.a"));
        // Default true, so a missing key would fail the assertion as well.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean(AppUtils.KEY_DATABASE_READY, true));
        assertFalse(DaoManager.insertBkAppLockName(ctx, "x.apk")); // lock names are kept
    }

    @Test
    public void lockNameRefusesDuplicateUntilDeleted() {
        assertTrue(DaoManager.insertBkAppLockName(ctx, "x.apk"));
        assertFalse(DaoManager.insertBkAppLockName(ctx, "x.apk"));
        // Deleting by the same file name frees it to be inserted again.
        DaoManager.deleteBkAppLock(ctx, "x.apk");
        assertTrue(DaoManager.insertBkAppLockName(ctx, "x.apk"));
    }
}
