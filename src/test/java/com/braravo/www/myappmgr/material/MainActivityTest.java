/*
 * Runs MainActivity on the apps that PhoneTest installs: four user apps and the system app Clock.
 * Each test changes one input (the search query, the screen orientation, the sort dialog, a
 * package or media broadcast, or a locale change). It then compares the rows of both tabs, the
 * AppInfo rows stored through DaoManager and the latest message. idle() lets posted work finish
 * before anything is read.
 */
package com.braravo.www.myappmgr.material;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.fragments.SortTypeDialogFragment;
import com.braravo.www.myappmgr.material.utils.AppListSection;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.rey.material.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: start, search, sort and the broadcasts it listens to. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PhoneTest {

    private String sysRows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < main.sectionAdapter.getCount(); i++) {
            AppListSection row = main.sectionAdapter.getItem(i);
            // A section header has no appInfo and prints as its title in brackets, so a system tab
            // with one app under "C" renders as "[C], Clock, ".
            s.append(row.appInfo == null ? "[" + row.title + "]" : row.appInfo.appName).append(", ");
        }
        return s.toString();
    }

    private AppInfo stored(String pkg) {
        return DaoManager.getAppInfoByPackage(ctx, pkg);
    }

    @Test
    public void startListsTheAppsInBothTabsAndTheDatabase() {
        assertEquals("Camera Plus, Mail Box, My App Manager, Notes, ", rows());
        assertEquals("[C], Clock, ", sysRows());
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) main.pager.getAdapter();
        // Each tab title carries its app count, 4 user apps and 1 system app, and all 5 apps are
        // stored.
        assertEquals("User apps (4)", tabs.getPageTitle(0));
        assertEquals("System apps (1)", tabs.getPageTitle(1));
        assertEquals(5, DaoManager.getDaoSession(ctx, false).getAppInfoDao().loadAll().size());
        assertEquals("4.1", stored("com.example.mail").versionName);
        assertTrue(stored("com.android.clock").isSysApp);
        assertFalse(stored("com.example.notes").isSysApp);
    }

    @Test
    public void searchFiltersEachTab() throws Exception {
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        // The search view exists only after onCreateOptionsMenu has filled this MenuBuilder.
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        search.setQuery("Ma", false);
        // Every query is followed by an idle so the filter has run before the rows are read; a
        // query filters the tab being shown, here the user tab.
        idle(300);
        assertEquals("Mail Box, My App Manager, ", rows());
        main.pager.setCurrentItem(1);
        search.setQuery("Cl", false);
        idle(300);
        assertEquals("[C], Clock, ", sysRows());
        search.setQuery("Ma", false); // no system app matches: its title drops out too
        idle(300);
        assertEquals("", sysRows());
        search.setQuery("", false); // closed on the system tab: every tab shows its full list again
        idle(300);
        assertEquals("[C], Clock, ", sysRows());
        assertEquals("Camera Plus, Mail Box, My App Manager, Notes, ", rows());
    }

    @Test
    public void turningThePhoneKeepsTheShownTabsFilled() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        // The configuration change recreates the activity, so main must be fetched again from the
        // controller.
        controller.configurationChange();
        main = controller.get();
        idle(500);
        assertTrue(main.userTab.isAdded());
        assertEquals("Camera Plus, Mail Box, My App Manager, Notes, ", rows());
    }

    private MaterialDialog openSortDialog() throws Exception {
        main.onOptionsItemSelected(new MenuBuilder(main).add(0, R.id.menu_sort, 0, ""));
        idle(100);
        // The dialog belongs to the SortTypeDialogFragment added under the tag "sort".
        return (MaterialDialog) ((SortTypeDialogFragment) main.getSupportFragmentManager().findFragmentByTag("sort")).getDialog();
    }

    @Test
    public void theSortDialogReordersAndIsRemembered() throws Exception {
        PackageInfo calendar = new PackageInfo(); // a system app older than the clock
        calendar.packageName = "com.android.calendar";
        calendar.applicationInfo = new ApplicationInfo();
        calendar.applicationInfo.packageName = calendar.packageName;
        calendar.applicationInfo.nonLocalizedLabel = "Calendar";
        calendar.applicationInfo.sourceDir = "/system/app/calendar.apk";
        calendar.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(ctx.getPackageManager()).installPackage(calendar);
        // loadApps reloads the lists so Calendar appears, in the default name order before Clock.
        main.loadApps();
        assertEquals("[C], Calendar, Clock, ", sysRows());
        AppUtils.setGroupSetting(ctx, 6); // the backups tab's grouping, not shown from the user tab
        MaterialDialog dialog = openSortDialog();
        dialog.findViewById(R.id.sort_by_lastmodified_linear).performClick(); // picks last modified
        dialog.findViewById(R.id.sort_by_lastmodified_linear).performClick(); // turns it descending
        // After confirming, both tabs follow descending last-modified order, sort type 5 is stored
        // and the group setting keeps the 6 set earlier.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(300);
        assertEquals("Mail Box, Camera Plus, Notes, My App Manager, ", rows());
        assertEquals("[C], Clock, Calendar, ", sysRows());
        assertEquals(5, AppUtils.getSortType(ctx));
        assertEquals(6, AppUtils.getGroupSetting(ctx));

        dialog = openSortDialog();
        RadioButton lastModified = (RadioButton) dialog.findViewById(R.id.rbtn_lastmodified);
        // Reopening must restore the choice: the last-modified button checked and labelled with
        // the descending text, and the name button unchecked.
        assertTrue(lastModified.isChecked());
        assertEquals(ctx.getString(R.string.sort_lastmodified_des), lastModified.getText().toString());
        assertFalse(((RadioButton) dialog.findViewById(R.id.rbtn_name)).isChecked());
    }

    private void broadcast(String action, String data) throws Exception {
        // The data URI carries the package name, as in "package:com.example.games".
        ctx.sendBroadcast(new Intent(action, Uri.parse(data)));
        idle(300);
    }

    @Test
    public void packageBroadcastsUpdateTheListsTheDatabaseAndTheMessage() throws Exception {
        PackageInfo games = new PackageInfo();
        games.packageName = "com.example.games";
        games.versionName = "0.9";
        games.applicationInfo = new ApplicationInfo();
        games.applicationInfo.packageName = games.packageName;
        games.applicationInfo.nonLocalizedLabel = "Games";
        games.applicationInfo.sourceDir = "/data/app/games.apk";
        shadowOf(ctx.getPackageManager()).installPackage(games);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example.games");
        // A new app is appended after the existing rows rather than sorted in, and the user tab's
        // count rises to 5.
        assertEquals("Camera Plus, Mail Box, My App Manager, Notes, Games, ", rows());
        assertEquals("Games", stored("com.example.games").appName);
        assertEquals("Installed:Games (0.9)", message());
        assertEquals("User apps (5)", main.pager.getAdapter().getPageTitle(0));

        PackageInfo notes = ctx.getPackageManager().getPackageInfo("com.example.notes", 0);
        notes.versionName = "1.3"; // an update: the row stays where it is, with the new version
        shadowOf(ctx.getPackageManager()).installPackage(notes);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example.notes");
        assertEquals("Camera Plus, Mail Box, My App Manager, Notes, Games, ", rows());
        // Index 3 is still Notes, now with the new version, and the stored row is updated too.
        assertEquals("1.3", main.appAdapter.getItem(3).versionName);
        assertEquals("1.3", stored("com.example.notes").versionName);
        assertEquals("Installed:Notes (1.3)", message());

        shadowOf(ctx.getPackageManager()).deletePackage("com.example.mail");
        // Removing a package drops its row and its stored entry, and the message names the app
        // with its last version.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "package:com.example.mail");
        assertEquals("Camera Plus, My App Manager, Notes, Games, ", rows());
        assertNull(stored("com.example.mail"));
        assertEquals("Removed: Mail Box (4.1)", message());

        // Clock stays in the package manager, yet the broadcast alone removes it from the
        // database.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "package:com.android.clock");
        assertNull(stored("com.android.clock"));
        assertEquals("Removed: Clock (15)", message());
    }

    @Test
    public void anSdCardChangeClosesTheScreen() throws Exception {
        // Unmounting the SD card must finish the activity and show the sdcard_changed message.
        broadcast(Intent.ACTION_MEDIA_UNMOUNTED, "file:///sdcard");
        assertTrue(main.isFinishing());
        assertEquals(ctx.getString(R.string.sdcard_changed), message());
    }

    @Test
    public void aLocaleChangeResetsTheDatabaseAndClosesTheScreen() throws Exception {
        // Unlike the package broadcasts, this one is sent without data; the screen must finish and
        // every stored AppInfo row must be deleted.
        ctx.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle(300);
        assertTrue(main.isFinishing());
        assertTrue(DaoManager.getDaoSession(ctx, false).getAppInfoDao().loadAll().isEmpty());
    }
}
