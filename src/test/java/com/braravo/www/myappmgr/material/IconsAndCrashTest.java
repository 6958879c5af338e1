/*
 * Tests three helpers against real files in a temporary folder. AppUtils.saveIcon must write a PNG
 * named after the app, and AppUtils.getApkIcon must read the icon of an APK built with aapt. The
 * CrashHandler installed at application startup must log a crash and then hand it to the previous
 * default handler.
 */
package com.braravo.www.myappmgr.material;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.utils.AppPaths;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.CrashLogger;
import com.braravo.www.myappmgr.material.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Saved and APK icons; the crash handler App installs. */
@RunWith(RobolectricTestRunner.class)
public class IconsAndCrashTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void saveIconWritesPngIntoIconFolder() throws Exception {
        File dir = new File(tmp.getRoot(), "icons");
        // The folder is set without a trailing slash, yet the PNG is still expected inside dir.
        FileUtils.setIconDir(ctx, dir.getPath());
        AppInfo app = new AppInfo();
        app.packageName = "com.demo";
        app.versionName = "1.0";
        app.versionCode = 3;
        Bitmap icon = AppUtils.drawableToBitmap(new ColorDrawable(Color.RED));

        assertTrue(AppUtils.saveIcon(ctx, app, icon));
        // The name joins the package, "_v", the versionName and the versionCode in brackets:
        // "com.demo", "1.0" and 3 give "com.demo_v1.0(3).png".
        File png = new File(dir, "com.demo_v1.0(3).png");
        byte[] bytes = Files.readAllBytes(png.toPath());
        // Bytes 1 to 3 of every PNG signature are the ASCII letters PNG.
        assertEquals("PNG", new String(bytes, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void getApkIconReadsTheApksIcon() throws Exception {
        File res = tmp.newFolder("res", "drawable");
        Files.write(new File(res, "icon.xml").toPath(), ("<shape xmlns:android=\"http://schemas.android.com/apk/res/android\">"
                + "<solid android:color=\"#ff0000\"/></shape>").getBytes());
        File manifest = tmp.newFile("AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.tiny\""
                + " android:versionCode=\"2\" android:versionName=\"2.0\"><application android:icon=\"@drawable/icon\"/></manifest>").getBytes());
        File apk = new File(tmp.getRoot(), "tiny.apk");
        // Needs the aapt tool on the PATH and the framework resources at the given path. -S takes
        // the res folder, which is the parent of drawable.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-S", res.getParent(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());

        Drawable icon = AppUtils.getApkIcon(ctx, apk.getPath());
        // A shape drawable with a solid colour loads as a GradientDrawable, and its colour must be
        // opaque red.
        assertEquals(0xffff0000, ((GradientDrawable) icon).getColor().getDefaultColor());
        // A file that is not an APK gives null.
        assertNull(AppUtils.getApkIcon(ctx, manifest.getPath()));
    }

    @Test
    public void appInstallsCrashHandlerThatLogsAndPassesOn() throws Exception {
        CrashHandler handler = CrashHandler.getInstance();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is already the default before the test touches it, so startup must have
        // installed it.
        assertSame(handler, installed);
        assertEquals(ctx.getPackageName(), AppPaths.ownPackageName);

        final List<Throwable> passedOn = new ArrayList<>();
        // This is set before init so that, as the assertions expect, init records the lambda as
        // the handler the crash is passed on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            handler.init(ctx);
            File log = new File(CrashLogger.getLogFilePath());
            // The log's folder is created here so the log can be written even if the folder does
            // not exist yet.
            log.getParentFile().mkdirs();
            RuntimeException crash = new RuntimeException("boom-1234");
            handler.uncaughtException(Thread.currentThread(), crash);

            assertTrue(new String(Files.readAllBytes(log.toPath())).contains("boom-1234"));
            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
        } finally {
            // Restores the installed handler so later tests see the same default.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
