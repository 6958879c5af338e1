// The app's start command on the stand-in phone (see README, "Start"): starts the app as the phone's launcher does,
// prints what the main screen shows and writes target/screenshot.png. Not a test of the app: plain `mvn test` skips it.
package com.braravo.www.myappmgr.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Adapter;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DummySectionAppInfo;
import com.braravo.www.myappmgr.material.utils.AppListSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhoneStart {

	@Test
	public void start() throws Exception {
		Context phone = RuntimeEnvironment.getApplication();
		StandInPhone.install(phone);
		Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		for (int i = 0; i < 10; i++) { // icons load on background threads
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		FragmentPagerAdapter tabs = (FragmentPagerAdapter) main.pager.getAdapter();
		for (int i = 0; i < tabs.getCount(); i++) {
			System.out.println("Tab: " + tabs.getPageTitle(i));
			if (i == 0) {
				print(main.appAdapter);
			} else if (i == 1) {
				print(main.sections);
			} else {
				print(main.fileBrowser.getDisplayList());
			}
		}

		View screen = main.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1080, 1920);
		Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getPath());
	}

	private static void print(Adapter rows) {
		for (int i = 0; i < rows.getCount(); i++) {
			System.out.println("  row: " + ((AppInfo) rows.getItem(i)).appName);
		}
	}

	private static void print(List<?> rows) {
		for (Object row : rows) {
			if (row instanceof AppListSection && ((AppListSection) row).appInfo == null) {
				System.out.println("  section: " + ((AppListSection) row).title);
			} else if (row instanceof DummySectionAppInfo) {
				if (!((DummySectionAppInfo) row).name.isEmpty()) { // the empty one is the list's top spacer
					System.out.println("  section: " + ((DummySectionAppInfo) row).name);
				}
			} else {
				AppInfo app = row instanceof AppListSection ? ((AppListSection) row).appInfo : (AppInfo) row;
				System.out.println("  row: " + app.appName);
			}
		}
	}
}
