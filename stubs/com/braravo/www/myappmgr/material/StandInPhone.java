// A stand-in phone for the app's start command and tests: installed user apps and a system app whose APKs are
// real files (built by aapt from tiny manifests), each launchable, and one app that takes a share, under Robolectric.
package com.braravo.www.myappmgr.material;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StandInPhone {

	/** Package, label, versionCode, versionName, system app, takes shares. */
	static final Object[][] APPS = {
			{"com.example.notes", "Notes", 3, "1.2", false, false},
			{"com.example.camera", "Camera Plus", 7, "2.0.1", false, false},
			{"com.example.mail", "Mail Box", 12, "4.1", false, true},
			{"com.android.clock", "Clock", 35, "15", true, false},
	};
	static final File DIR = new File("target/stand-in-phone").getAbsoluteFile();

	/** Builds the APK files and installs the apps, with icons, into the phone's PackageManager. */
	public static void install(Context ctx) throws Exception {
		ShadowPackageManager phone = shadowOf(ctx.getPackageManager());
		phone.setApplicationIcon(ctx.getPackageName(), ctx.getResources().getDrawable(ctx.getApplicationInfo().icon));
		long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
		for (int i = 0; i < APPS.length; i++) {
			String pkg = (String) APPS[i][0], label = (String) APPS[i][1], version = (String) APPS[i][3];
			int code = (Integer) APPS[i][2];
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.versionCode = code;
			info.versionName = version;
			info.firstInstallTime = now - (30 - i) * day;
			info.lastUpdateTime = now - (10 - i) * day;
			ApplicationInfo app = info.applicationInfo = new ApplicationInfo();
			app.packageName = pkg;
			app.nonLocalizedLabel = label;
			app.flags = (Boolean) APPS[i][4] ? ApplicationInfo.FLAG_SYSTEM : 0;
			app.sourceDir = app.publicSourceDir = buildApk(new File(DIR, pkg + ".apk"), pkg, label, code, version);
			phone.installPackage(info);
			Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			icon.eraseColor(Color.HSVToColor(new float[] {i * 80, 0.6f, 0.9f}));
			phone.setApplicationIcon(pkg, new BitmapDrawable(ctx.getResources(), icon));
			addActivity(ctx, new ComponentName(pkg, pkg + ".MainActivity"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
			if ((Boolean) APPS[i][5]) {
				addActivity(ctx, new ComponentName(pkg, pkg + ".ShareActivity"), Intent.ACTION_SEND,
						Intent.CATEGORY_DEFAULT, "text/plain", "*/*");
			}
		}
	}

	/** An installed activity answering action, in category and for the data types given (each may be left out). */
	public static void addActivity(Context ctx, ComponentName name, String action, String category,
			String... types) throws Exception {
		ShadowPackageManager phone = shadowOf(ctx.getPackageManager());
		IntentFilter filter = new IntentFilter(action);
		if (category != null) {
			filter.addCategory(category);
		}
		for (String type : types) {
			if (type != null) {
				filter.addDataType(type);
			}
		}
		phone.addActivityIfNotPresent(name);
		phone.addIntentFilterForActivity(name, filter);
	}

	/** aapt packs a tiny manifest into the real APK file apk; returns its path. */
	public static String buildApk(File apk, String pkg, String label, int code, String version) throws Exception {
		File dir = Files.createTempDirectory(pkg).toFile(), manifest = new File(dir, "AndroidManifest.xml");
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(manifest)) {
			out.write(String.format("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
					+ " package=\"%s\" android:versionCode=\"%d\" android:versionName=\"%s\">\n"
					+ "  <application android:label=\"%s\" />\n</manifest>\n", pkg, code, version, label)
					.getBytes(StandardCharsets.UTF_8));
		}
		File log = new File(dir, "aapt.log");
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
				"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
				.redirectErrorStream(true).redirectOutput(log).start();
		if (aapt.waitFor() != 0) {
			throw new IllegalStateException("aapt failed for " + pkg + ": "
					+ new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
		}
		return apk.getPath();
	}
}
