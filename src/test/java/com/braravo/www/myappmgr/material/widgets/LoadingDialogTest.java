/*
 * Checks that a LoadingDialog set up with a title, message, maximum, progress and bottom text
 * before show() shows a MaterialDialog that carries every one of those values. The test fetches
 * the shown dialog through Robolectric's ShadowDialog instead of from LoadingDialog, so it also
 * requires show() to really display a dialog.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.R;
import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsTitleMessageProgressAndBottomText() {
        // setup() takes the activity through create, start and resume, so it has a live window
        // that the dialog can attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(activity, "Backup", "Saving apps");
        // Every value is set before show(), so the assertions check that they reach the displayed
        // views: max 10, progress 3 and the text "3/10" must read back exactly as set.
        loading.setMaxProgress(10);
        loading.setProgress(3);
        loading.setBottomText("3/10");
        loading.show();

        MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Backup", shown.getTitleView().getText().toString());
        assertEquals("Saving apps", ((TextView) shown.findViewById(R.id.txt)).getText().toString());
        ArcProgress arc = (ArcProgress) shown.findViewById(R.id.arc_progress);
        assertEquals(10, arc.getMax());
        assertEquals(3, arc.getProgress());
        assertEquals("3/10", arc.getBottomText());
    }
}
