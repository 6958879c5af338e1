/*
 * Reads an AppInfo from the "APP_INFO" extra and fills the detail text views through format
 * strings, finishing at once when the extra is missing. The path line uses backupFilePath or
 * apkFilePath, depending on the "APP_TYPE" extra. If the intent holds a screen position under
 * "REVEAL_START_POSITION" and the device runs Lollipop or later, reveal waits for the root view's
 * first draw and then grows it in a circle from that point.
 */
package com.braravo.www.myappmgr.material;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.dao.AppInfo;

/**
 * Shows the stored details of one app: APP_TYPE 0 is an installed app (its APK path is shown),
 * 2 a backup (its backup file path). With REVEAL_START_POSITION the screen is revealed from there.
 */
public class AppDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);

        AppInfo app = getIntent().getParcelableExtra("APP_INFO");
        // Any type other than 2, including a missing extra (default 0), shows the APK path.
        int appType = getIntent().getIntExtra("APP_TYPE", 0);
        if (app == null) {
            // The return is needed because finish does not stop onCreate; without it the views
            // below would be filled from a null app.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.detail_name)).setText(app.appName);
        ((TextView) findViewById(R.id.detail_package)).setText(getString(R.string.detail_package, app.packageName));
        ((TextView) findViewById(R.id.detail_version)).setText(getString(R.string.detail_version, app.versionName, app.versionCode));
        ((TextView) findViewById(R.id.detail_size)).setText(getString(R.string.detail_size, app.appSizeStr));
        ((TextView) findViewById(R.id.detail_installed)).setText(getString(R.string.detail_installed, app.firstTimeInstallDate));
        ((TextView) findViewById(R.id.detail_updated)).setText(getString(R.string.detail_updated, app.lastModifiedTimeStr));
        ((TextView) findViewById(R.id.detail_path)).setText(getString(R.string.detail_path,
                appType == 2 ? app.backupFilePath : app.apkFilePath));

        int[] start = getIntent().getIntArrayExtra("REVEAL_START_POSITION");
        // createCircularReveal exists only from Lollipop on; older devices show the screen at
        // once.
        if (start != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            reveal(findViewById(R.id.detail_root), start);
        }
    }

    /** The caller turned the window transition off, so the content grows in a circle from start. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void reveal(final View root, final int[] start) {
        // The root's size and screen location are known only after layout, so the animation waits
        // for the pre-draw pass.
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the reveal runs once rather
                // than on every redraw.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] origin = new int[2];
                root.getLocationOnScreen(origin);
                // start is in screen coordinates, and subtracting the root's screen origin makes
                // it view-local; e.g. a point (500, 900) on a root at (0, 210) starts the circle
                // at (500, 690). The end radius is the root's diagonal, which reaches every corner
                // from any start point.
                ViewAnimationUtils.createCircularReveal(root, start[0] - origin[0], start[1] - origin[1], 0,
                        (float) Math.hypot(root.getWidth(), root.getHeight())).start();
                // Returning true lets this frame draw.
                return true;
            }
        });
    }
}
