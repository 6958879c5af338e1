/*
 * Drives a FilterMenuLayout that has two options, locked and unlocked, with synthetic touch
 * events. A tap at the centre toggles the menu open. A tap inside an item's rectangle closes the
 * menu and reports that item, and a tap outside either passes through or resets the menu. Every
 * callback is appended to calls in order, so each test compares the whole sequence at once.
 */
package com.braravo.www.myappmgr.material.filtermenu;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braravo.www.myappmgr.material.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterMenuLayoutTest {
    /**
     * Callbacks in order: "toggled", "reset", or an item index followed by its option.
     */
    private final List<Object> calls = new ArrayList<Object>();
    private final ArrayList<FilterItemOption> options = new ArrayList<FilterItemOption>();
    private FilterMenuLayout layout;
    private FilterMenu menu;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FilterMenuLayout(activity);
        options.add(new FilterItemOption(R.drawable.lock, "locked"));
        options.add(new FilterItemOption(R.drawable.unlock, "unlocked"));
        // menu is kept so that tests can read each item's rectangle after layout.
        menu = new FilterMenuBuilder(activity).setItemStates(options).setLayout(layout)
                .setCallback(new FilterMenuCallback() {
                    public void onItemClicked(View view, int itemIndex, FilterItemOption option) {
                        calls.add(itemIndex);
                        calls.add(option);
                    }

                    public void onMenuToggled() {
                        calls.add("toggled");
                    }

                    public void onMenuReset() {
                        calls.add("reset");
                    }
                }).build();
        // A 300 by 300 size puts the layout's centre at (150, 150), where the tests tap to toggle;
        // idling then runs layout so that item rectangles exist.
        activity.setContentView(layout, new ViewGroup.LayoutParams(300, 300));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean tap(float x, float y) {
        // Only the down event's return value is reported, telling whether the layout took the
        // touch.
        boolean taken = layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // 400 ms of looper time lets the expand or collapse reach its end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return taken;
    }

    @Test
    public void tapExpandsAndItemTapCollapsesReportingItsColumnAndOption() {
        tap(150, 150);
        assertEquals(MenuState.EXPANDED, layout.state);
        // An expandProgress of 1 means fully open.
        assertEquals(1f, layout.expandProgress, 0f);

        Rect item = menu.getItems().get(1).getRect();
        // Taps the centre of item 1's rectangle.
        tap(item.centerX(), item.centerY());

        assertEquals(MenuState.COLLAPSED, layout.state);
        assertEquals(0f, layout.expandProgress, 0f);
        // Only the first tap toggles; the item tap reports index 1 and its option, with no second
        // toggle.
        assertEquals(Arrays.<Object>asList("toggled", 1, options.get(1)), calls);
    }

    @Test
    public void outsideTapPassesThroughWhenCollapsedAndResetsWhenExpanded() {
        // (5, 5) lies outside the menu, and while collapsed the layout does not take the down
        // event.
        assertFalse(tap(5, 5));
        tap(150, 150);
        // While expanded, the same outside tap resets the menu and collapses it.
        tap(5, 5);

        assertEquals(MenuState.COLLAPSED, layout.state);
        assertEquals(Arrays.<Object>asList("toggled", "reset"), calls);
    }
}
