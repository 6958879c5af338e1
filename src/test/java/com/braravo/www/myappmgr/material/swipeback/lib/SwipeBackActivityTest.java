/*
 * Builds a SwipeBackActivity and feeds it a synthetic rightward drag. It then checks that the drag
 * finishes the activity only when swipe-back is enabled and the touch starts near the left edge.
 */
package com.braravo.www.myappmgr.material.swipeback.lib;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

    /**
     * The drag goes down at fromX and y 100, moves 60 and then 250 pixels right at 10 ms steps,
     * and lifts at fromX + 250.
     */
    private static SwipeBackActivity swipe(boolean enabled, float fromX) {
        SwipeBackActivity activity = Robolectric.buildActivity(SwipeBackActivity.class).setup().get();
        activity.setSwipeBackEnable(enabled);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, fromX + 60, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, fromX + 250, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, fromX + 250, 100, 0));
        return activity;
    }

    @Test
    public void edgeSwipeFinishes() {
        assertTrue(swipe(true, 5).isFinishing());
    }

    @Test
    public void swipeDoesNothingWhenDisabledOrNotFromTheEdge() {
        assertFalse(swipe(false, 5).isFinishing());
        // Starting 40 pixels in is outside the edge zone here, while starting at 5 is inside it,
        // so the same drag does nothing.
        assertFalse(swipe(true, 40).isFinishing());
    }
}
