/*
 * Drives the folder chooser from SettingActivity's directory buttons, against folders made under
 * the external storage directory before the activity starts. open clicks a button, runs the main
 * looper so the dialog appears, and keeps it in the dialog field, which clickRow, goUp and the
 * assertions then use. Each test must call open before touching dialog. The tests cover the
 * listing order behind one header row, moving down and back up, the new-folder input with its
 * checks, and how the positive and neutral buttons store a path that ends in a separator.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.SettingActivity;
import com.braravo.www.myappmgr.material.utils.AppPaths;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.FileUtils;
import com.rey.material.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** SettingActivity opens FolderSelectorDialog; browsing, new folders and the choice are checked on a temp tree. */
@RunWith(RobolectricTestRunner.class)
public class FolderSelectorDialogTest {
    ActivityController<SettingActivity> controller;
    SettingActivity activity;
    File root;
    MaterialDialog dialog;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        // The folders are made in mixed order and case, so the expected Alpha, Beta, gamma order
        // has to come from the dialog's own sorting and not from creation order.
        for (String n : new String[]{"gamma", "Alpha", "Beta"}) new File(root, n).mkdirs();
        // Beta gets a child so the navigation test can go two levels down and then climb back.
        new File(root, "Beta/inner").mkdirs();
        // setup() runs the activity through its start-up lifecycle, so the buttons exist before
        // any test clicks them.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
    }

    private void open(int button) {
        activity.findViewById(button).performClick();
        // Without idling, the click's posted work has not run yet and the latest dialog could be
        // an older one or null.
        shadowOf(getMainLooper()).idle();
        // The field is replaced on every call, and any dialog shown later, such as the new-folder
        // input, becomes the latest dialog in its turn.
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void clickRow(int position) {
        ListView list = dialog.getListView();
        // The row view is built fresh from the adapter. The position counts the header, so
        // position 1 is the first folder.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private View goUp() {
        // The view is looked up again on each call, so it reflects the dialog that is currently
        // held.
        return dialog.findViewById(R.id.goUp);
    }

    @Test
    public void browsesIntoTheTappedFolderAndStoresTheChosenBackupFolder() {
        open(R.id.btn_backup_dir);
        // With exactly one header row, folder rows start at index 1.
        assertEquals(1, dialog.getListView().getHeaderViewsCount());
        clickRow(3); // header, Alpha, Beta, gamma: the last row is gamma
        // The title shows the absolute path of the current folder with no trailing separator.
        assertEquals(new File(root, "gamma").getAbsolutePath(), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The stored value differs from the title only by the trailing separator.
        String chosen = new File(root, "gamma").getAbsolutePath() + File.separator;
        assertEquals(chosen, AppUtils.getBackupDir(activity));
        // The settings label is refreshed with the same string that was saved.
        assertEquals(chosen, ((android.widget.TextView) activity.findViewById(R.id.backup_dir_tv)).getText().toString());
    }

    @Test
    public void aDialogRebuiltAfterRotationStillStoresTheChoice() {
        open(R.id.btn_icon_dir);
        // recreate() destroys and rebuilds the activity, so the dialog and activity references
        // from before are stale and both are fetched again.
        controller.recreate();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The rebuilt dialog is still at the root, so confirming it stores the root path plus a
        // separator.
        assertEquals(root.getAbsolutePath() + File.separator, FileUtils.getIconDir(activity));
    }

    @Test
    public void goingUpStopsAtTheRoot() {
        open(R.id.btn_backup_dir);
        // At the root there is nothing above, so the go-up control is hidden.
        assertEquals(View.INVISIBLE, goUp().getVisibility());
        // Rows here are header, Alpha, Beta, gamma. Inside Beta, row 1 is inner.
        clickRow(2); // Beta
        clickRow(1); // Beta/inner
        goUp().performClick();
        assertEquals(new File(root, "Beta").getAbsolutePath(), dialog.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, goUp().getVisibility());
        goUp().performClick();
        assertEquals(root.getAbsolutePath(), dialog.getTitleView().getText().toString());
        assertEquals(View.INVISIBLE, goUp().getVisibility());
        // Subtracting the header leaves the three folders made in setUp, so moving around created
        // nothing.
        assertEquals(3, dialog.getListView().getAdapter().getCount() - 1);
    }

    @Test
    public void newFolderRejectsEmptyAndDuplicateNamesThenCreatesIt() {
        open(R.id.btn_backup_dir);
        // This opens a second dialog, which now becomes the latest dialog. The outer dialog stays
        // in the field.
        dialog.findViewById(R.id.newFolder).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) input.getCustomView().findViewById(android.R.id.edit);
        View ok = input.getActionButton(DialogAction.POSITIVE);

        // A name made only of spaces gets the not_null error, so the input is trimmed before the
        // empty check.
        name.setText("   ");
        ok.performClick();
        assertEquals(activity.getString(R.string.not_null), name.getError());
        // The duplicate error appears as soon as the text changes, with no click. "ALPHA" clashes
        // with "Alpha", so the name match ignores case.
        name.setText("ALPHA");
        assertEquals(activity.getString(R.string.folder_name_exists), name.getError());
        ok.performClick();
        // A rejected name keeps the input dialog open.
        assertTrue(input.isShowing());

        name.setText("Delta");
        ok.performClick();
        assertFalse(input.isShowing());
        assertTrue(new File(root, "Delta").isDirectory());
        assertEquals(5, dialog.getListView().getAdapter().getCount()); // header + 4 folders
    }

    @Test
    public void aRootWithoutSubfoldersStillOffersNewFolder() {
        // Beta/inner is deleted before Beta because File.delete removes only empty directories.
        for (String n : new String[]{"gamma", "Alpha", "Beta/inner", "Beta"}) new File(root, n).delete();
        open(R.id.btn_backup_dir);
        dialog.findViewById(R.id.newFolder).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.getCustomView().findViewById(android.R.id.edit)).setText("Delta");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(new File(root, "Delta").isDirectory());
        assertEquals(2, dialog.getListView().getAdapter().getCount()); // header + Delta
    }

    @Test
    public void defaultButtonStoresTheDefaultIconFolder() {
        open(R.id.btn_icon_dir);
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        // The neutral button saves the absolute path of AppPaths.iconCacheDir plus a separator,
        // whatever folder is being browsed.
        assertEquals(new File(AppPaths.iconCacheDir).getAbsolutePath() + File.separator, FileUtils.getIconDir(activity));
        assertFalse(dialog.isShowing());
    }
}
