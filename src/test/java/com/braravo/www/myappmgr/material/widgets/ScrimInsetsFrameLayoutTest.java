/*
 * Checks that ScrimInsetsFrameLayout, given an insetForeground color, paints that color over the
 * top inset after fitSystemWindows but leaves the bottom inset unpainted.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.braravo.www.myappmgr.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScrimInsetsFrameLayoutTest {

    @Test
    public void aTopScrimWithoutABottomOneIsDrawnOverTheInsets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.insetForeground, "#ffff0000").build());
        layout.layout(0, 0, 100, 200);
        // The top inset is 20 pixels, so pixel (50, 5) lies in the band from 0 to 20 and must be
        // red. The bottom inset is 10 pixels, so pixel (50, 195) lies in the band from 190 to 200
        // and must stay 0, fully transparent.
        layout.fitSystemWindows(new Rect(0, 20, 0, 10));
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 5));
        assertEquals(0, bitmap.getPixel(50, 195));
    }
}
