/*
 * Checks that PagerSlidingTabStrip builds one TextView tab per page of a six-page ViewPager, with
 * each page title as the tab's text. It then checks that the strip follows the pager when its page
 * changes, by scrolling and recoloring the selected tab white, and that clicking a tab moves the
 * pager. The test reads the package-visible fields tabsContainer and selectedPosition directly, so
 * renaming them or using tabs that are not TextViews breaks it.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    @Test
    public void stripFollowsThePagerAndStylesTheSelectedTab() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pages are titled "Page number 0" through "Page number 5", and the tab texts are
        // checked against these titles; the page views are bare TextViews matched to their objects
        // by identity.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 6;
            }

            public CharSequence getPageTitle(int position) {
                return "Page number " + position;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(activity);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The strip gets a fixed width of 300 pixels, and the getScrollX assertion below expects
        // that width to force a scroll to reach tab 4.
        root.addView(strip, new LinearLayout.LayoutParams(300, 48));
        root.addView(pager, new LinearLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        strip.setViewPager(pager);
        // Runs the work queued on the main thread, such as layout, before the tabs are counted and
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, strip.tabsContainer.getChildCount());
        assertEquals("Page number 2", ((TextView) strip.tabsContainer.getChildAt(2)).getText().toString());

        // Passing false skips the smooth-scroll animation, so the page switches at once and a
        // single idle of the looper is enough before the selected position, colors and scroll are
        // checked.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();

        int selected = Color.WHITE;
        assertEquals(4, strip.selectedPosition);
        assertEquals(selected, ((TextView) strip.tabsContainer.getChildAt(4)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) strip.tabsContainer.getChildAt(0)).getCurrentTextColor());
        // A positive scroll shows that the strip moved its tabs sideways to bring tab 4 toward
        // view.
        assertTrue(strip.getScrollX() > 0);

        // No looper idle follows the click, so the click has to change the pager's item and
        // restyle tab 1 right away for these assertions to pass.
        strip.tabsContainer.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) strip.tabsContainer.getChildAt(1)).getCurrentTextColor());
    }
}
