/*
 * Tests the backups tab of MainActivity against a temporary folder of APKs made by
 * StandInPhone.buildApk, with three packages installed through the shadow package manager, so each
 * backup gets a different install status. Setup builds the APKs and installs the packages before
 * setting the backup directory and starting the activity, because the tab loads at start;
 * waitLoaded then runs the looper until the tab's loader is done. Rows come from getDisplayList,
 * where section headers are DummySectionAppInfo. Tests drive rows by clicking their child views or
 * calling the fragment's listener methods. Results show as intents, files, DAO lock records and
 * replies to events posted on the default EventBus.
 */
package com.braravo.www.myappmgr.material.fragments;

import com.braravo.www.myappmgr.material.StandInPhone;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.MainActivity;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.BkAppLockInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.dao.DummySectionAppInfo;
import com.braravo.www.myappmgr.material.event.AppListEvent;
import com.braravo.www.myappmgr.material.event.AppStatusEvent;
import com.braravo.www.myappmgr.material.event.EventType;
import com.braravo.www.myappmgr.material.event.RefreshEvent;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.InstallStatusDisplay;
import com.braravo.www.myappmgr.material.utils.MenuAction;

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
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backups tab in MainActivity, on a folder of real APKs: p.same (v2, v2 installed), p.higher
 * (v1, v2 installed), p.lower (v3, v2 installed), p.none (not installed).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupAppTabFragmentV2Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's package manager, used to install the PackageInfo records below.
     */
    private final ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
    private File dir;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BackupAppTabFragmentV2 tab;

    private void apk(String pkg, int code) throws Exception {
        // Writes <pkg>.apk with label "L <pkg>", the given version code and the version name "v"
        // followed by the code.
        StandInPhone.buildApk(new File(dir, pkg + ".apk"), pkg, "L " + pkg, code, "v" + code);
    }

    /**
     * An installed-package record with only a package name, a version code and a source path under
     * /data/app; no file exists at that path.
     */
    private static PackageInfo pkg(String name, int code) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = code;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
        return info;
    }

    /** An installed activity of pkg answering action (and type). */
    private void handler(String pkg, String action, String category, String type) throws Exception {
        // The component class is always <pkg>.Main.
        StandInPhone.addActivity(ctx, new ComponentName(pkg, pkg + ".Main"), action, category, type);
    }

    /** Runs the main looper until the loader has delivered. */
    private void waitLoaded() throws Exception {
        // Runs at least five rounds even if loading already looks done, then continues while the
        // tab is loading, up to 500 rounds (about 5 s of real sleep and 50 s of looper time). The
        // assert fails if loading never finished.
        for (int i = 0; i < 500 && (i < 5 || tab.isLoading()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(tab.isLoading());
    }

    /**
     * Unlike the base helper, this only advances the looper clock and sleeps no real time.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("backups");
        // Backup versions against installed versions: p.same 2 and 2, p.higher 1 and 2, p.lower 3
        // and 2; p.none is never installed.
        apk("p.same", 2);
        apk("p.higher", 1);
        apk("p.lower", 3);
        apk("p.none", 1);
        pm.installPackage(pkg("p.same", 2));
        pm.installPackage(pkg("p.higher", 2));
        pm.installPackage(pkg("p.lower", 2));
        // Set before the activity is built, so the first load reads this folder.
        AppUtils.setBackupDir(ctx, dir.getPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tab = BackupAppTabFragmentV2.getInstance(activity);
        waitLoaded();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        DaoManager.closeDaoSession();
    }

    private int pos(String pkg) {
        // Positions count the section header rows too; -1 means the package has no row.
        ArrayList<AppInfo> rows = tab.getDisplayList();
        for (int i = 0; i < rows.size(); i++) {
            if (pkg.equals(rows.get(i).packageName)) return i;
        }
        return -1;
    }

    private AppInfo app(String pkg) {
        // Assumes the package is present, since a -1 position would throw from get.
        return tab.getDisplayList().get(pos(pkg));
    }

    /** The row of pkg, scrolled into view. */
    private View row(String pkg) {
        // Only visible rows have child views, so the row is scrolled in and indexed relative to
        // the first visible position.
        tab.listView.setSelection(pos(pkg));
        idle(100);
        return tab.listView.getChildAt(pos(pkg) - tab.listView.getFirstVisiblePosition());
    }

    private void click(String pkg, int actionId) {
        row(pkg).findViewById(actionId).performClick();
        idle(1000);
    }

    private String rows() {
        StringBuilder s = new StringBuilder();
        for (AppInfo row : tab.getDisplayList()) {
            // Header rows print their name in brackets and app rows drop the leading two
            // characters, so p.same prints as same.
            s.append(row instanceof DummySectionAppInfo ? "[" + ((DummySectionAppInfo) row).name + "]"
                    : row.packageName.substring(2)).append(' ');
        }
        return s.toString().trim();
    }

    private List<String> locks() {
        List<String> names = new ArrayList<>();
        // Only each record's last path part is kept, so a full path ending in p.higher.apk gives
        // p.higher.apk.
        for (BkAppLockInfo lock : DaoManager.getDaoSession(ctx, false).getBkAppLockInfoDao().loadAll()) {
            names.add(new File(lock.getFileName()).getName());
        }
        return names;
    }

    @Test
    public void listsTheBackupsWithInstallStatusInSections() throws Exception {
        // Default order: an unnamed section, then "Backup apps" with the rows ascending.
        assertEquals("[] [Backup apps] higher lower none same", rows());
        assertEquals(InstallStatusDisplay.INSTALLED_SAME_VER, app("p.same").category);
        assertEquals(InstallStatusDisplay.HIGHER_INSTALLED_VER, app("p.higher").category);
        assertEquals(InstallStatusDisplay.LOWER_INSTALLED_VER, app("p.lower").category);
        assertEquals(InstallStatusDisplay.NOT_INSTALLED, app("p.none").category);
        assertEquals("L p.none", app("p.none").appName);
        assertEquals(new File(dir, "p.none.apk").getPath(), app("p.none").backupFilePath);
        TextView status = (TextView) row("p.none").findViewById(R.id.uninstallTxt);
        // A not-installed row shows an X in red_light.
        assertEquals("X", status.getText().toString());
        assertEquals(ctx.getResources().getColor(R.color.red_light), status.getCurrentTextColor());
        // A same-version row hides the status view.
        assertEquals(View.GONE, row("p.same").findViewById(R.id.uninstallTxt).getVisibility());

        // With arguments 1 and 6, the same-version row moves into its own section above the rest,
        // and the other rows run descending.
        activity.onSortTypeSelected(null, 1, 6); // name descending, same version grouped above
        waitLoaded();
        assertEquals("[] [Same version installed] same [Backup apps] none lower higher", rows());
        // With 0 and 7, the rows run ascending and the same-version section moves to the bottom.
        activity.onSortTypeSelected(null, 0, 7);
        waitLoaded();
        assertEquals("[] [Backup apps] higher lower none [Same version installed] same", rows());
    }

    private AppInfo newBackup() {
        AppInfo app = new AppInfo();
        app.packageName = "p.add";
        app.appName = "L p.add";
        // No file is ever written here; only the row arrives, through the event.
        app.backupFilePath = dir + "/p.add.apk";
        app.category = InstallStatusDisplay.INSTALLED_SAME_VER;
        return app;
    }

    @Test
    public void aBackupMadeElsewhereAppearsAndViewScrollsToIt() {
        // Stored before posting, so the tab places the new row by this sort.
        AppUtils.setSortType(ctx, 1); // name descending: the new row is last
        // Asserted with no idling, so the row is added while the post is being handled.
        EventBus.getDefault().post(new AppListEvent(newBackup()));
        assertEquals("[] [Backup apps] same none lower higher add", rows());
        // Index 6 is behind two section rows and four existing backups.
        assertEquals(6, tab.pendingScrollPosition);

        // The refresh then runs the pending scroll; after 600 ms the row at index 6 is visible and
        // animated with a TranslateAnimation.
        EventBus.getDefault().post(new RefreshEvent());
        idle(600);
        View shaken = tab.listView.getChildAt(6 - tab.listView.getFirstVisiblePosition());
        assertEquals("L p.add", ((TextView) shaken.findViewById(R.id.name)).getText().toString());
        assertTrue(shadowOf(shaken).getAnimations().get(0) instanceof TranslateAnimation);
    }

    /** How many observers the backups adapter has (the list's own and the tab's). */
    private int observers() throws Exception {
        // Reads BaseAdapter's private observable and its observer list by reflection, to count the
        // registered observers.
        java.lang.reflect.Field field = android.widget.BaseAdapter.class.getDeclaredField("mDataSetObservable");
        field.setAccessible(true);
        java.lang.reflect.Field list = android.database.Observable.class.getDeclaredField("mObservers");
        list.setAccessible(true);
        return ((List<?>) list.get(field.get(tab.adapter))).size();
    }

    @Test
    public void theDrawersRefreshRereadsTheBackupFolder() throws Exception {
        // Counted before the refresh so it can be compared afterwards.
        int observers = observers();
        // A new APK in the folder shows only after the drawer refresh rereads it.
        apk("p.copied", 1);
        activity.findViewById(R.id.drawerRefresh).performClick();
        waitLoaded();
        assertEquals("[] [Backup apps] copied higher lower none same", rows());
        assertEquals(observers, observers()); // the reload's observer replaced the earlier one
    }

    @Test
    public void aBackupMadeWhileLoadingIsMergedIntoTheLoadedList() throws Exception {
        // The reload runs asynchronously, so the event below is posted while the tab is still
        // loading.
        tab.reload();
        assertTrue(tab.isLoading());
        EventBus.getDefault().post(new AppListEvent(newBackup()));
        waitLoaded();
        // The row added during loading survives the loader's result.
        assertEquals("[] [Backup apps] add higher lower none same", rows());
    }

    @Test
    public void lockAndUnlockStoreTheRecordAndChangeTheRow() {
        click("p.higher", R.id.lock);
        assertEquals(Arrays.asList("p.higher.apk"), locks());
        assertTrue(app("p.higher").locked);
        View row = row("p.higher");
        assertEquals("Unlock", ((TextView) row.findViewById(R.id.lockTextview)).getText().toString());
        // A locked row shows "Locked" and hides its delete button.
        assertEquals("Locked", ((TextView) row.findViewById(R.id.uninstallTxt)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());

        click("p.higher", R.id.lock);
        assertEquals(Arrays.asList(), locks());
        assertFalse(app("p.higher").locked);
        row = row("p.higher");
        assertEquals("Lock", ((TextView) row.findViewById(R.id.lockTextview)).getText().toString());
        // Unlocked again, the row shows an up arrow, because a higher version is installed.
        assertEquals("\u2191", ((TextView) row.findViewById(R.id.uninstallTxt)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void deleteRemovesFileAndRowButALockedBackupRefuses() throws Exception {
        // The lock record is stored by full path, and a reload then picks it up.
        DaoManager.insertBkAppLockName(ctx, dir + "/p.lower.apk");
        tab.reload();
        waitLoaded();
        // Calls the fragment's handler directly, because the locked row's delete view is hidden.
        tab.onItemChanged(R.id.delete, pos("p.lower"), app("p.lower"));
        idle(1000);
        // The locked backup's file is kept.
        assertTrue(new File(dir, "p.lower.apk").exists());

        click("p.none", R.id.delete);
        assertFalse(new File(dir, "p.none.apk").exists());
        // The unlocked backup loses both its file and its row.
        assertEquals("[] [Backup apps] higher lower same", rows());
    }

    private Intent started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Some intents are started from the application context rather than the activity, so the
        // application's shadow is checked next.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowActionsStartTheirIntents() throws Exception {
        // Registers a launcher activity for p.same and an APK send handler for p.lower, so launch
        // and share can resolve.
        handler("p.same", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        handler("p.lower", Intent.ACTION_SEND, null, "application/vnd.android.package-archive");
        click("p.same", R.id.details);
        Intent intent = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:p.same", intent.getDataString());
        click("p.same", R.id.launch);
        assertEquals(new ComponentName("p.same", "p.same.Main"), started().getComponent());
        // Install views the backup file itself with ACTION_VIEW.
        click("p.none", R.id.install);
        intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(new File(dir, "p.none.apk").getPath(), intent.getData().getPath());
        click("p.none", R.id.market);
        assertEquals("market://details?id=p.none", started().getDataString());
        click("p.none", R.id.send);
        // Send opens the share dialog instead of starting an intent.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG));
    }

    private void select(String... pkgs) {
        // The long press starts selection mode, and each later tap adds a row.
        tab.onItemLongClick(tab.listView, null, pos(pkgs[0]), 0);
        for (int i = 1; i < pkgs.length; i++) {
            tab.onListItemClick(tab.listView, null, pos(pkgs[i]), 0);
        }
    }

    private void batch(String label) {
        // The label string picks the action, while the string and icon resources stay those of
        // share in every call.
        tab.onMenuActionClick(new MenuAction(R.string.share, R.drawable.share_white, tab, label));
        idle(1000);
        // Every batch ends the action mode.
        assertNull(MainActivity.actionMode);
    }

    @Test
    public void batchActionsActOnTheSelectedRows() throws Exception {
        select("p.higher", "p.none");
        assertEquals(2, tab.adapter.getSelectedItemCnt());
        batch("ACT_MENU_LOCK");
        assertEquals(Arrays.asList("p.higher.apk", "p.none.apk"), locks());

        select("p.none", "p.lower");
        batch("ACT_MENU_DELETE");
        assertEquals("[] [Backup apps] higher none same", rows());
        // p.none is locked, so delete skips its file and row, while p.lower goes.
        assertTrue(new File(dir, "p.none.apk").exists());
        assertFalse(new File(dir, "p.lower.apk").exists());

        select("p.none");
        batch("ACT_MENU_UNLOCK");
        // Unlocking p.none leaves only p.higher's record.
        assertEquals(Arrays.asList("p.higher.apk"), locks());

        // An APK SEND_MULTIPLE handler gives the two-file share a target.
        handler("p.lower", Intent.ACTION_SEND_MULTIPLE, null, "application/vnd.android.package-archive");
        select("p.none", "p.same");
        batch("ACT_MENU_SHARE");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG));
    }

    private String selected() {
        StringBuilder s = new StringBuilder();
        for (AppInfo app : tab.adapter.getSelectedItemList()) s.append(app.packageName.substring(2)).append(' ');
        return s.toString().trim();
    }

    @Test
    public void rangeAndSectionTitleSelectMarkTheRightRows() {
        select("p.lower");
        // Starting with only p.lower selected, "select below" from p.none adds p.none and p.same,
        // giving lower none same. "Deselect above" from p.none then clears p.none and every row
        // above it, leaving only same.
        tab.onSelectionItemClick(null, 2, pos("p.none")); // select below
        assertEquals("lower none same", selected());
        tab.onSelectionItemClick(null, 1, pos("p.none")); // deselect above
        assertEquals("same", selected());

        // Position 1 is the "Backup apps" header: the first tap selects every row in the section,
        // and the second tap clears them all.
        tab.onListItemClick(tab.listView, null, 1, 0); // the section title selects its rows
        assertEquals("higher lower none same", selected());
        tab.onListItemClick(tab.listView, null, 1, 0);
        assertEquals("", selected());
        // The action mode is static, so it is closed here to keep it from reaching later tests.
        MainActivity.finishActionMode();
    }

    @Test
    public void theFilterNarrowsTheList() {
        // "LOW" keeps only p.lower, so matching ignores case; the empty string restores every row,
        // and the headers stay either way.
        tab.filterApps("LOW");
        assertEquals("[] [Backup apps] lower", rows());
        tab.filterApps("");
        assertEquals("[] [Backup apps] higher lower none same", rows());
    }

    @Test
    public void packageAddedOrRemovedChangesTheStatusShown() {
        AppInfo removed = new AppInfo();
        removed.packageName = "p.same";
        // A removal event turns p.same to not installed and its row to X, with no reload.
        EventBus.getDefault().post(new AppStatusEvent(EventType.APP_REMOVED, "", removed));
        assertEquals(InstallStatusDisplay.NOT_INSTALLED, app("p.same").category);
        assertEquals("X", ((TextView) row("p.same").findViewById(R.id.uninstallTxt)).getText().toString());

        AppInfo added = new AppInfo();
        added.packageName = "p.none";
        // An installed version of 5 is above the backup's 1, so the row becomes higher installed,
        // shown with an up arrow.
        added.versionCode = 5;
        EventBus.getDefault().post(new AppStatusEvent(EventType.APP_ADDED, "", added));
        assertEquals(InstallStatusDisplay.HIGHER_INSTALLED_VER, app("p.none").category);
        assertEquals("\u2191", ((TextView) row("p.none").findViewById(R.id.uninstallTxt)).getText().toString());
    }
}
