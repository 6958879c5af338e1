/*
 * Shows both per-row dialog fragments on SettingActivity, each configured with an AppInfo row and
 * with this test as its listener. The test then recreates the activity. The system rebuilds the
 * fragments without their configure call, so they have no row or listener, and the test checks
 * that each one has closed itself.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.content.DialogInterface;
import android.os.Looper;

import com.braravo.www.myappmgr.material.SettingActivity;
import com.braravo.www.myappmgr.material.dao.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more-action and range dialogs of a row, rebuilt by the system after a rotation. */
@RunWith(RobolectricTestRunner.class)
public class RowDialogsTest implements MoreActionListener, SelectionDialogClickListener {

    /**
     * Empty listener bodies: the test only needs an object that configure accepts, not the
     * callbacks.
     */
    @Override
    public void onMoreAction(DialogInterface dialog, int which, AppInfo app) {
    }

    @Override
    public void onSelectionItemClick(DialogInterface dialog, int which, int clickedPos) {
    }

    @Test
    public void dialogsRebuiltWithoutTheirRowCloseInsteadOfCrashing() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        AppInfo app = new AppInfo();
        app.appName = "Notes";
        app.packageName = "com.example.notes";
        MoreActionDialogFragment more = new MoreActionDialogFragment();
        more.configure(app, 0, false, this);
        more.show(controller.get().getSupportFragmentManager(), MoreActionDialogFragment.TAG);
        SelectionDialogFragment range = new SelectionDialogFragment();
        range.configure(app, 1, false, false, this, null);
        // The tag keeps its spelling as written, and the lookup after recreation must use the same
        // string.
        range.show(controller.get().getSupportFragmentManager(), "SelectiongDialogFragment");
        // Both show calls are transactions that need the looper to run before getDialog() returns
        // a showing dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.getDialog().isShowing() && range.getDialog().isShowing());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A null lookup means the rebuilt fragment removed itself instead of staying in the
        // fragment manager.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(MoreActionDialogFragment.TAG));
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("SelectiongDialogFragment"));
    }
}
