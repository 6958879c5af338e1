/*
 * Checks that AppInfo survives a Parcel round trip through writeToParcel and CREATOR. Every
 * parcelled field is compared, including the flags and category set after construction. The icon
 * bytes do not come back, and the database id is carried only when one is set.
 */
package com.braravo.www.myappmgr.material.dao;

import android.app.Application;
import android.os.Parcel;

import com.braravo.www.myappmgr.material.utils.InstallStatusDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start-up needed here
public class AppInfoParcelTest {

    private static AppInfo roundTrip(AppInfo a) {
        Parcel p = Parcel.obtain();
        a.writeToParcel(p, 0);
        // Rewinds the parcel before reading; without this, createFromParcel would start reading at
        // the end of the written data.
        p.setDataPosition(0);
        AppInfo b = AppInfo.CREATOR.createFromParcel(p);
        // Returns the parcel to the pool once the copy has been built.
        p.recycle();
        return b;
    }

    @Test
    public void parcelRoundTripKeepsEveryParcelledField() {
        AppInfo a = new AppInfo(null, "Name", "pinyin", "sort", "p.a", "1.2", 12, new byte[]{1},
                "3 MB", 3000L, "2020-01-01", "2020-02-02", 4000L, "/x.apk", true);
        a.selected = true;
        a.locked = true;
        a.category = InstallStatusDisplay.LOWER_INSTALLED_VER;
        a.backupFilePath = "/b/x.apk";
        a.backupExtra = "extra";
        a.lastUsedTime = 5000L;

        AppInfo b = roundTrip(a);
        // A null id stays null after the trip rather than turning into 0.
        assertNull(b.id);
        assertNull(a.id); // still unsaved, so an insert gets a new row id
        // The string fields are joined with | so that one assertion shows which field differs.
        assertEquals("Name|pinyin|sort|p.a|1.2|3 MB|2020-01-01|2020-02-02|/x.apk|/b/x.apk|extra",
                String.join("|", b.appName, b.appNamePinyin, b.appSortName, b.packageName,
                        b.versionName, b.appSizeStr, b.firstTimeInstallDate, b.lastModifiedTimeStr,
                        b.apkFilePath, b.backupFilePath, b.backupExtra));
        assertEquals(12, b.versionCode);
        assertEquals(3000L, b.appRawSize);
        assertEquals(4000L, b.lastModifiedRawTime);
        assertEquals(5000L, b.lastUsedTime);
        assertTrue(b.isSysApp && b.selected && b.locked);
        assertEquals(InstallStatusDisplay.LOWER_INSTALLED_VER, b.category);
        // Icon bytes passed to the constructor come back as null.
        assertNull(b.getIconBytes()); // not parcelled

        a.id = 7L;
        // id is a boxed Long, so the expected value is boxed too.
        assertEquals(Long.valueOf(7L), roundTrip(a).id);
    }
}
