/*
 * Frame layout that paints scrim drawables over the strips covered by system window insets, and
 * reports each insets change to an optional listener. fitSystemWindows stores a copy of the
 * insets, turns drawing on when a top drawable exists and schedules a redraw. draw then paints the
 * top, bottom, left and right strips from those stored insets. Nothing is painted before the first
 * insets arrive, because mInsets starts as null.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.braravo.www.myappmgr.material.R;

/**
 * A layout that draws foreground drawables over the areas covered by the system window insets.
 * <p/>
 * Insets changes are reported to an {@link OnInsetsChangedListener}.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    private Drawable mInsetForegroundTop;
    private Drawable mInsetForegroundBottom;
    private Rect mInsets;
    private Rect mTempRect = new Rect();
    private OnInsetsChangedListener mOnInsetsCallback;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads two drawables from the ScrimInsetsView styleable. insetForeground paints the top, left
     * and right strips, and insetForegroundBottom paints only the bottom strip.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        // With no attributes, both drawables stay null and the setWillNotDraw call below is
        // skipped.
        if (a == null) {
            return;
        }
        mInsetForegroundTop = a.getDrawable(R.styleable.ScrimInsetsView_insetForeground);
        mInsetForegroundBottom = a.getDrawable(R.styleable.ScrimInsetsView_insetForegroundBottom);
        a.recycle();

        // Drawing stays off until fitSystemWindows turns it on, since without insets there is
        // nothing to paint.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int w = getWidth();
        int h = getHeight();
        if (mInsets != null && mInsetForegroundTop != null) {
            int sc = canvas.save();
            // Translating by the scroll offset keeps the strips on the visible frame instead of
            // moving them with the scrolled content.
            canvas.translate(getScrollX(), getScrollY());

            //Draw top
            mTempRect.set(0, 0, w, mInsets.top);
            mInsetForegroundTop.setBounds(mTempRect);
            mInsetForegroundTop.draw(canvas);

            //Draw bottom, when the layout gives a bottom drawable
            if (mInsetForegroundBottom != null) {
                mTempRect.set(0, h - mInsets.bottom, w, h);
                mInsetForegroundBottom.setBounds(mTempRect);
                mInsetForegroundBottom.draw(canvas);
            }

            //Draw left
            mTempRect.set(0, mInsets.top, mInsets.left, h - mInsets.bottom);
            mInsetForegroundTop.setBounds(mTempRect);
            mInsetForegroundTop.draw(canvas);

            //Draw right
            mTempRect.set(w - mInsets.right, mInsets.top, w, h - mInsets.bottom);
            mInsetForegroundTop.setBounds(mTempRect);
            mInsetForegroundTop.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy is stored so that later draw calls use these values whatever happens to the
        // passed Rect afterwards.
        mInsets = new Rect(insets);
        setWillNotDraw(mInsetForegroundTop == null);
        ViewCompat.postInvalidateOnAnimation(this);

        if (mOnInsetsCallback != null) {
            mOnInsetsCallback.onInsetsChanged(insets);
        }
        // Returning true marks the insets as consumed, so they are not dispatched any further.
        return true; //consume insets
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback lets an animated or state-changing top drawable invalidate this view, and
        // it is cleared on detach so the drawable keeps no reference to a detached view.
        if (mInsetForegroundTop != null) {
            mInsetForegroundTop.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mInsetForegroundTop != null) {
            mInsetForegroundTop.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsChangedListener onInsetsCallback) {
        this.mOnInsetsCallback = onInsetsCallback;
    }
}
