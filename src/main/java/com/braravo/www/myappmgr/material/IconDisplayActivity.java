/*
 * Shows one app's icon and name on a swipe-back screen, using an AppInfo, a start rectangle and an
 * app type passed as intent extras. The icon is loaded through ImageLoaderHelper: the backup icon
 * key for type 2, the normal key otherwise, and a bundled drawable for this app itself. When
 * saving is supported, a save button turns the matching icon into a bitmap for AppUtils.saveIcon,
 * and the icon, button and background animate in. The screen listens on EventBus from onCreate to
 * onDestroy and closes when the shown app is added or removed, or when a sync event arrives.
 */
package com.braravo.www.myappmgr.material;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.readystatesoftware.systembartint.SystemBarTintManager.SystemBarConfig;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.event.AppStatusEvent;
import com.braravo.www.myappmgr.material.event.SyncEvent;
import com.braravo.www.myappmgr.material.swipeback.lib.SwipeBackActivity;
import com.braravo.www.myappmgr.material.utils.AppPaths;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.ImageLoaderHelper;
import at.markushi.ui.CircleButton;

import de.greenrobot.event.EventBus;

public class IconDisplayActivity extends SwipeBackActivity {

    private ImageView iconView;
    private TextView appNameView;
    /**
     * Taken from the APP_INFO extra; the screen finishes at once if it is missing.
     */
    AppInfo appInfo;
    private Rect startBoundRect;
    private CircleButton saveButton;
    private View contentRoot;
    private View bgFrame;
    /**
     * Comes from APP_TYPE and defaults to 0. Types 0 and 1 use the installed app's icon, and type
     * 2 uses the backup icon and backup APK.
     */
    int appType = 0;

    /**
     * Grows the icon from scale 0 to 1 over 350 ms with an accelerating curve, pivoting on the
     * centre of the given rectangle.
     */
    private void animateIconIn(Rect bounds) {
        ViewHelper.setPivotX(iconView, bounds.centerX());
        ViewHelper.setPivotY(iconView, bounds.centerY());

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(ObjectAnimator.ofFloat(iconView, "scaleX", 0f, 1f))
                .with(ObjectAnimator.ofFloat(iconView, "scaleY", 0f, 1f));


        animatorSet.setDuration(350L);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        animatorSet.start();
    }

    /**
     * Turns off swipe-back and instantly hides the save button and the name, so only the icon
     * takes part in the scale_x_y_exit animation, which replaces the default exit transition.
     */
    @Override
    public void onBackPressed() {
        setSwipeBackEnable(false);
        ViewHelper.setAlpha(saveButton, 0f);
        ViewHelper.setAlpha(appNameView, 0f);
        finish();
        overridePendingTransition(0, R.anim.scale_x_y_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_display);

        // Used only as the pivot rectangle for the icon's grow-in animation.
        startBoundRect = getIntent().getParcelableExtra("START_BOUND_RECT");
        appInfo = getIntent().getParcelableExtra("APP_INFO");
        appType = getIntent().getIntExtra("APP_TYPE", 0);

        // With no AppInfo there is nothing to show, so the screen closes before it registers for
        // events or touches any views.
        if (appInfo == null) {
            finish();
            return;
        }

        EventBus.getDefault().register(this);

        appNameView = (TextView) findViewById(R.id.app_name_tv);
        iconView = (ImageView) findViewById(R.id.app_icon);
        saveButton = (CircleButton) findViewById(R.id.btn_save);
        contentRoot = findViewById(R.id.content_root);

        appNameView.setText(appInfo.appName);
        // AppPaths.ownPackageName is set in App.onCreate. This app's own icon comes from a bundled
        // drawable, not from the image loader.
        if (appInfo.packageName.equals(AppPaths.ownPackageName)) {
            iconView.setImageResource(R.drawable.app_icon_md_hd);
        } else {
            // Types 0 and 1 load the same key. Any type outside 0 to 2 sets no image.
            switch (appType) {
                case 0:
                    ImageLoaderHelper.getImageLoader()
                            .load(appInfo.getIconKey())
                            .error(R.drawable.icon_error)
                            .noFade()
                            .into(iconView);
                    break;
                case 1:
                    ImageLoaderHelper.getImageLoader()
                            .load(appInfo.getIconKey())
                            .error(R.drawable.icon_error)
                            .noFade()
                            .into(iconView);
                    break;
                case 2:
                    ImageLoaderHelper.getImageLoader()
                            .load(appInfo.getBackupIconKey())
                            .error(R.drawable.icon_error)
                            .noFade()
                            .into(iconView);
                    break;
            }
        }

        // When saving is unsupported, the button is hidden and none of the entry animations run.
        if (AppUtils.isSaveSupported()) {
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bitmap bitmap = null;
                    // Picks the same source as the display does: the bundled drawable for this
                    // app, the backup APK file's icon for type 2, and the installed package's icon
                    // otherwise.
                    if (AppPaths.ownPackageName.equals(appInfo.packageName)) {
                        bitmap = AppUtils.drawableToBitmap(getResources()
                                .getDrawable(R.drawable.app_icon_md_hd));
                    } else if (appType == 2) {
                        bitmap = AppUtils.drawableToBitmap(AppUtils.getApkIcon(IconDisplayActivity.this, appInfo.backupFilePath));
                    } else {
                        bitmap = AppUtils.drawableToBitmap(AppUtils
                                .getAppIcon(IconDisplayActivity.this, appInfo.packageName));
                    }

                    if (AppUtils.saveIcon(IconDisplayActivity.this, appInfo, bitmap)) {
                        MainActivity.showToast(R.string.save_succ);

                    } else {
                        MainActivity.showToast(R.string.error);
                    }
                }
            });
            animateIconIn(startBoundRect);

            // jelly out save button
            ViewHelper.setTranslationY(saveButton, getResources().getDimensionPixelOffset(R.dimen.btn_fab_size) * 2);
            // Starts from the offset of two FAB sizes set just above, waits 200 ms, then returns
            // to 0 over 400 ms. An overshoot of 1.8 carries the button past its place before it
            // settles.
            ViewPropertyAnimator.animate(saveButton).translationY(0f).setInterpolator(new OvershootInterpolator(1.8f)).setStartDelay(200L).setDuration(400L).start();

            bgFrame = findViewById(R.id.bg_frame);
            // The background fades in over 300 ms while the icon grows.
            ObjectAnimator.ofFloat(bgFrame, "alpha", 0f, 1f).setDuration(300L).start();
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // From KitKat on, the system bars are tinted transparent and contentRoot is padded by
        // their heights, so content does not sit under them. Bottom padding is added only when a
        // navigation bar is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean hasNavigationBar = AppUtils.hasNavigationBar(this);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            SystemBarConfig config = tintManager.getConfig();
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
            if (hasNavigationBar) {
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setNavigationBarTintResource(R.color.transparent);
                contentRoot.setPadding(0, config.getStatusBarHeight(), 0, config.getNavigationBarHeight());
            } else {
                contentRoot.setPadding(0, config.getStatusBarHeight(), 0, 0);
            }
        }
    }

    /**
     * Saves nothing, not even the default view state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * For an add or remove event whose message equals the shown package name, closes the screen
     * through AppUtils.closeActivity. All other event types are ignored.
     */
    public void onEventMainThread(AppStatusEvent appStatusEvent) {
        switch (appStatusEvent.type) {
            case APP_ADDED:
            case APP_REMOVED:
                if (appStatusEvent.message.equals(appInfo.packageName)) {
                    AppUtils.closeActivity(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any sync event closes the screen, whatever it contains.
     */
    public void onEventMainThread(SyncEvent syncEvent) {
        finish();
    }
}
