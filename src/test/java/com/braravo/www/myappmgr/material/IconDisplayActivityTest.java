/*
 * Opens IconDisplayActivity for one AppInfo whose icon comes from the shadow package manager, then
 * checks icon saving and which bus events close the screen. Before any activity starts, setUp must
 * set MainActivity.appContext, initialise ImageLoaderHelper and mark external storage as mounted.
 * Each test builds its own activity through start().
 */
package com.braravo.www.myappmgr.material;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.event.AppStatusEvent;
import com.braravo.www.myappmgr.material.event.EventType;
import com.braravo.www.myappmgr.material.event.SyncEvent;
import com.braravo.www.myappmgr.material.utils.FileUtils;
import com.braravo.www.myappmgr.material.utils.ImageLoaderHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconDisplayActivityTest {
    /**
     * JUnit creates a new instance of the class for each test, so every test gets a fresh AppInfo.
     */
    AppInfo app = new AppInfo();

    @Before
    public void setUp() {
        android.app.Application ctx = RuntimeEnvironment.getApplication();
        MainActivity.appContext = ctx;
        ImageLoaderHelper.init(ctx);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        app.appName = "Demo";
        app.packageName = "com.example.demo";
        app.versionName = "1.0";
        app.versionCode = 3;
        // A plain red drawable is registered as the icon so there is something to save.
        shadowOf(ctx.getPackageManager()).setApplicationIcon(app.packageName, new ColorDrawable(Color.RED));
    }

    private IconDisplayActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconDisplayActivity.class)
                .putExtra("APP_INFO", app).putExtra("APP_TYPE", 0)
                .putExtra("START_BOUND_RECT", new Rect(0, 0, 40, 40));
        return Robolectric.buildActivity(IconDisplayActivity.class, intent).setup().get();
    }

    @Test
    public void saveWritesTheIconPngIntoTheIconFolder() {
        IconDisplayActivity activity = start();
        assertEquals("Demo", ((TextView) activity.findViewById(R.id.app_name_tv)).getText().toString());
        activity.findViewById(R.id.btn_save).performClick();
        // getIconFile gives the location the save used, and a length above 0 shows that bytes were
        // written.
        File icon = app.getIconFile(activity);
        assertTrue(icon.length() > 0);
        assertEquals(activity.getString(R.string.save_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveIntoAnUnwritableFolderSaysError() throws Exception {
        // icons.txt is created as a plain file and then set, with a trailing slash, as the icon
        // folder, so nothing can be written beneath it and the save must show the error toast.
        File notADir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icons.txt");
        assertTrue(notADir.createNewFile());
        FileUtils.setIconDir(RuntimeEnvironment.getApplication(), notADir.getAbsolutePath() + "/");
        start().findViewById(R.id.btn_save).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesOnlyWhenThisAppIsAddedOrRemoved() {
        IconDisplayActivity activity = start();
        // A removal of another package and a change to this one must leave the screen open, while
        // an install of this package must finish it.
        EventBus.getDefault().post(new AppStatusEvent(EventType.APP_REMOVED, "com.example.other", null));
        EventBus.getDefault().post(new AppStatusEvent(EventType.APP_CHANGED, app.packageName, null));
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new AppStatusEvent(EventType.APP_ADDED, app.packageName, null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesOnSync() {
        IconDisplayActivity activity = start();
        // A bare SyncEvent is enough to finish the screen.
        EventBus.getDefault().post(new SyncEvent());
        assertTrue(activity.isFinishing());
    }
}
