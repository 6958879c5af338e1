/*
 * Exercises the user apps tab of MainActivity through its list rows and its action mode. Per-row
 * buttons (backup, open, info, uninstall, more) are clicked on real child views, after scrolling
 * the row into view. Long-press starts a selection that select-all and the range dialog then
 * change, and the batch submenu backs up, shares or uninstalls the selected rows. Each action is
 * followed by idle so that dialogs, tasks and snackbars settle before the assertions. Results are
 * read back as started intents, backup files, the snackbar text and the adapter items' selected
 * flags.
 */
package com.braravo.www.myappmgr.material;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.fragments.MoreActionDialogFragment;
import com.braravo.www.myappmgr.material.fragments.ShareDialogFragment;
import com.braravo.www.myappmgr.material.fragments.UserAppsTabFragment;
import com.braravo.www.myappmgr.material.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user apps tab (rows Camera Plus, Mail Box, My App Manager, Notes): row actions, selection, batch actions. */
@RunWith(RobolectricTestRunner.class)
public class UserAppsTabTest extends PhoneTest {
    /**
     * Positions of the four rows in list order, used both as list positions and as adapter
     * indexes.
     */
    private static final int CAMERA = 0, MAIL = 1, SELF = 2, NOTES = 3;

    private void click(int pos, int actionId) throws Exception {
        ListView list = main.userTab.getListView();
        // Only visible rows have child views, so the row is scrolled in first; its child index is
        // the position minus the first visible position.
        list.setSelection(pos);
        idle(100);
        // Only these two actions wait in real time, because idle advances the looper clock but
        // sleeps just 50 ms per step.
        if (actionId == R.id.uninstallActionLayout || actionId == R.id.moreActionLayout) {
            Thread.sleep(800); // ClickThrottle counts real time
        }
        list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(actionId).performClick();
        idle(1000);
    }

    private Intent started() {
        // Pops the next recorded intent, so each call consumes one; it returns null when none is
        // queued.
        return shadowOf(main).getNextStartedActivity();
    }

    private File backup(String name) {
        // Resolves inside the "backups" folder that the base setup created under the temporary
        // root.
        return new File(tmp.getRoot(), "backups/" + name);
    }

    /** Clicks the first target of the share dialog shown. */
    private Intent share() throws Exception {
        ((AdapterView<?>) ((ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG))
                .getDialog().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Position 0 of the share dialog's grid has just been tapped; this gives the started
        // activity time to be recorded.
        idle(300);
        return started();
    }

    @Test
    public void rowBackupWritesTheApkAndShowsTheSnackbar() throws Exception {
        click(NOTES, R.id.backupActionLayout);
        // The backup copy is named package_vVersion(code).apk, and its length must match the
        // source APK's.
        assertEquals(new File(main.appAdapter.getItem(NOTES).apkFilePath).length(), backup("com.example.notes_v1.2(3).apk").length());
        assertEquals("Notes " + ctx.getString(R.string.backup_success), message());
        // The snackbar's action switches the pager, which must then show page index 2.
        MainActivity.getSnackbar(false).findViewById(R.id.sb__action).performClick(); // "View"
        idle(600);
        assertEquals(2, main.pager.getCurrentItem());
    }

    @Test
    public void aDragShowsThePopTextOfTheSortSavedBeforeTheStart() throws Exception {
        // Stored before a new activity is built, so the new MainActivity reads this sort type
        // during setup.
        AppUtils.setSortType(ctx, 2); // size
        controller.pause().stop().destroy();
        // Built without the launch intent this time; main is reassigned so that teardown destroys
        // the new instance.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(500);
        ListView list = main.userTab.getListView();
        // Simulates a finger drag: touch-scroll state first, then a scroll with first visible item
        // 0, four visible items and four in total.
        main.userTab.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        main.userTab.onScroll(list, 0, 4, 4);
        TextView pop = (TextView) main.userTab.getView().findViewById(R.id.topPopTextView);
        assertEquals(View.VISIBLE, pop.getVisibility());
        // Under the size sort, the pop text shows the first row's size string.
        assertEquals(main.appAdapter.getItem(0).appSizeStr, pop.getText().toString());
    }

    /** Opens the more-action dialog of the camera row and taps its choice. */
    private void more(int choice) throws Exception {
        // Every more-action choice in these tests acts on the camera row.
        click(CAMERA, R.id.moreActionLayout);
        ((MoreActionDialogFragment) main.getSupportFragmentManager().findFragmentByTag(MoreActionDialogFragment.TAG))
                .getDialog().findViewById(choice).performClick();
        idle(300);
    }

    @Test
    public void rowActionsStartTheirIntents() throws Exception {
        click(NOTES, R.id.openActionLayout);
        // Opening a row starts that app's launcher component.
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.MainActivity"), started().getComponent());
        click(SELF, R.id.openActionLayout);
        // Opening this app itself starts nothing and shows a snackbar instead.
        assertNull(started());
        assertEquals(ctx.getString(R.string.launch_myself), message());
        click(NOTES, R.id.infoActionLayout);
        Intent intent = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.example.notes", intent.getDataString());
        // Uninstall sends ACTION_DELETE with a package: URI for the row's package.
        click(CAMERA, R.id.uninstallActionLayout);
        intent = started();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.camera", intent.getDataString());

        more(R.id.marketLayout);
        // The market choice opens a market details URI keyed by package id.
        assertEquals("market://details?id=com.example.camera", started().getDataString());
        more(R.id.sendLayout);
        intent = share();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.ShareActivity"), intent.getComponent());
        // EXTRA_STREAM carries the camera row's own APK path.
        assertEquals(main.appAdapter.getItem(CAMERA).apkFilePath, ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    private void longPress(int pos) {
        // Calls the fragment's listener directly with a null view, because only the position is
        // used here.
        main.userTab.onItemLongClick(main.userTab.getListView(), null, pos, 0);
    }

    private void tap(int pos) {
        main.userTab.onListItemClick(main.userTab.getListView(), null, pos, 0);
    }

    private String selected() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < main.appAdapter.getCount(); i++) s.append(main.appAdapter.getItem(i).selected ? "x" : "-");
        return s.toString();
    }

    /** Taps the action mode's item id, then the subItem-th item of its submenu (if not -1). */
    private void menu(int id, int subItem) {
        // actionMode is static on MainActivity; its menu is cast to MenuBuilder so that
        // performItemAction can run an item the way a tap would.
        MenuBuilder menu = (MenuBuilder) MainActivity.actionMode.getMenu();
        MenuItem item = menu.findItem(id);
        menu.performItemAction(item, 0);
        if (subItem >= 0) {
            // A submenu item is run only after its parent item has been performed.
            menu.performItemAction(item.getSubMenu().getItem(subItem), 0);
        }
    }

    @Test
    public void longPressSelectsAndSelectAllAndRangeMarkTheRightRows() throws Exception {
        longPress(MAIL);
        assertTrue(UserAppsTabFragment.selectionMode);
        // One character per row in list order, x for selected, so "-x--" means only Mail Box.
        assertEquals("-x--", selected());
        // The title shows selected count over total count.
        assertEquals("1 / 4", MainActivity.actionMode.getTitle().toString());
        // Select-all toggles: the first call selects every row and the second clears them all.
        menu(R.id.menu_selection, -1);
        assertEquals("4 / 4", MainActivity.actionMode.getTitle().toString());
        assertEquals("xxxx", selected());
        menu(R.id.menu_selection, -1);
        assertEquals("----", selected());

        longPress(MAIL); // in selection mode: the range dialog for this row
        idle(100);
        ((MaterialDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SelectiongDialogFragment"))
                .getDialog()).getListView().performItemClick(null, 2, 0); // select all below
        idle(300);
        // Position 2 of the range dialog marks the pressed row and every row below it, so Mail
        // Box, My App Manager and Notes become "-xxx".
        assertEquals("-xxx", selected());
        // Finishing the action mode clears both the static selection mode and every row's flag.
        MainActivity.finishActionMode();
        assertFalse(UserAppsTabFragment.selectionMode);
        assertEquals("----", selected());
    }

    @Test
    public void batchBackupWritesEachApkBehindTheProgressDialog() throws Exception {
        longPress(MAIL);
        // In selection mode a tap toggles a row, so Mail Box and Notes are selected.
        tap(NOTES);
        // Submenu item 0 is the batch backup.
        menu(R.id.menu_more, 0);
        // The progress dialog shows at once, before any looper time passes.
        assertTrue(main.progressDialog.isShowing());
        idle(1000);
        assertFalse(main.progressDialog.isShowing());
        // The batch ends the action mode.
        assertNull(MainActivity.actionMode);
        String[] files = backup("").list();
        // Sorted because File.list gives no fixed order.
        Arrays.sort(files);
        assertArrayEquals(new String[]{"com.example.mail_v4.1(12).apk", "com.example.notes_v1.2(3).apk"}, files);
        assertEquals(ctx.getString(R.string.backup_success), message());

        new AppBackupTask(main, new java.util.ArrayList<>(Arrays.asList(main.appAdapter.getItem(CAMERA),
                main.appAdapter.getItem(NOTES))), true).execute(); // backup to share: both go out together
        idle(1000);
        Intent intent = started();
        // Two files go out as one ACTION_SEND_MULTIPLE carrying both streams, not as one intent
        // each.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals(2, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        new AppBackupTask(main, new java.util.ArrayList<>(), true).execute(); // nothing to share
        idle(300);
        // With an empty list no activity is started.
        assertNull(started());
    }

    @Test
    public void batchShareAndUninstallStartTheirIntentsButNotWithNothingSelected() throws Exception {
        // Registers the mail app's ShareActivity for SEND_MULTIPLE with any type, so the share
        // dialog has a target for several files.
        IntentFilter multiple = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        multiple.addDataType("*/*");
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.mail", "com.example.mail.ShareActivity"), multiple);
        longPress(CAMERA);
        tap(NOTES);
        // Submenu item 1 shares; the action mode ends before the share dialog is tapped.
        menu(R.id.menu_more, 1);
        idle(300);
        assertNull(MainActivity.actionMode);
        Intent intent = share();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals(2, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        longPress(CAMERA);
        tap(NOTES);
        // Item 2 uninstalls, with one DELETE intent per selected row.
        menu(R.id.menu_more, 2);
        assertEquals("package:com.example.notes", started().getDataString()); // the latest comes first
        assertEquals("package:com.example.camera", started().getDataString());
        assertNull(MainActivity.actionMode);

        longPress(CAMERA);
        tap(CAMERA); // deselects it again
        for (int action = 0; action < 3; action++) {
            // The text is cleared before each attempt, so each assertion sees the message from
            // that attempt and not an earlier one.
            MainActivity.getSnackbar(true).text("");
            menu(R.id.menu_more, action);
            assertEquals(ctx.getString(R.string.nothing_selected), message());
        }
        assertNull(started());
        // The progress dialog may never have been created in this test, hence the null check.
        assertFalse(main.progressDialog != null && main.progressDialog.isShowing());
    }
}
