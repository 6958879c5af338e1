/*
 * Intercepts every touch before the activity's views see it. A down event near the left edge
 * starts tracking. A rightward move past the touch slop turns tracking into a drag: the child
 * views get a cancel, and the following events are consumed while the content view follows the
 * finger. The flags tracking and dragging, together with downX, carry the gesture from one event
 * to the next. On release they decide between finishing and snapping back.
 */
package com.braravo.www.myappmgr.material.swipeback.lib;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An activity that a swipe from its left edge finishes: the content follows the finger and the
 * activity finishes when released past a third of its width.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_SIZE_DP = 20;

    private boolean swipeBackEnable = true;
    /** the touch started at the left edge */
    private boolean tracking;
    /** the touch moved right far enough to drag the content */
    private boolean dragging;
    private float downX;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        // dx is computed for every event but means something only after ACTION_DOWN has stored
        // downX.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The edge is given in dp and converted to pixels. At density 3 the first 60
                // pixels count as the edge.
                tracking = swipeBackEnable && ev.getX() < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    dragging = true;
                    // the views under the finger lose this touch
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    content.setTranslationX(Math.max(0f, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (dragging) {
                    dragging = false;
                    // The width is divided as an integer. On a 1080-pixel content view the finger
                    // must end more than 360 pixels right of where it started. A cancel never
                    // finishes the activity, whatever the distance.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() / 3) {
                        finish();
                    } else {
                        content.setTranslationX(0f);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
