/*
 * Draws a filled circle whose radius is interpolated from expandProgress and lays the FilterMenu
 * items out around its centre. State changes go through setState, which either sets the progress
 * at once or runs a ValueAnimator from the current progress. Each progress value goes to the icon,
 * to every child's alpha and to the outline, and triggers a redraw. onLayout recomputes the centre
 * and expanded radius and places the items, so setMenu must be called before layout for the items
 * to be positioned.
 */
package com.braravo.www.myappmgr.material.filtermenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braravo.www.myappmgr.material.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

/**
 * Round menu holding the FilterMenu items. Collapsed it shows a small circle with the
 * collapse/expand icon in its centre; a tap there toggles the menu, and the circle grows to the
 * expanded radius while the items, placed on a ring around the centre, fade in. A tap outside the
 * expanded circle collapses the menu and resets it.
 */
public class FilterMenuLayout extends ViewGroup {
	/**
	 * Animation length in milliseconds, used for both expanding and collapsing.
	 */
	private static final int DURATION = 300;

	/** Radius of the collapsed circle (the toggle button) */
	int collapsedRadius;
	/** Radius of the expanded circle, half the smaller side of the layout */
	int expandedRadius;
	/** 0 collapsed .. 1 expanded */
	float expandProgress = 0f;
	/** Centre of the menu */
	final Point center = new Point();
	MenuState state = MenuState.COLLAPSED;

	private FilterMenu menu;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final CollapseIconDrawable icon;
	private ValueAnimator animator;

	public FilterMenuLayout(Context context) {
		this(context, null);
	}

	public FilterMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 28 dp in pixels; at density 2 this gives 56 px, and the icon stroke below becomes 4 px.
		collapsedRadius = (int) (28 * density);
		paint.setColor(getResources().getColor(R.color.primary));
		icon = new CollapseIconDrawable(context, Color.WHITE, collapsedRadius, (int) (2 * density));
		// ViewGroups skip onDraw by default; clearing the flag lets the circle and icon be drawn.
		setWillNotDraw(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setOutlineProvider(new MenuOutlineProvider(this));
		}
	}

	public void setMenu(FilterMenu menu) {
		this.menu = menu;
	}

	public void collapse(boolean animate) {
		setState(MenuState.COLLAPSED, animate);
	}

	private void toggle() {
		setState(state == MenuState.EXPANDED ? MenuState.COLLAPSED : MenuState.EXPANDED, true);
	}

	private void setState(MenuState newState, boolean animate) {
		state = newState;
		float target = newState == MenuState.EXPANDED ? 1f : 0f;
		if (animator != null) {
			// Cancelling first stops an older animation from writing progress after the new one
			// starts.
			animator.cancel();
		}
		if (!animate) {
			setProgress(target);
			return;
		}
		// Starting from the current progress means a toggle in mid-animation turns back from where
		// the circle is, not from 0 or 1.
		animator = ValueAnimator.ofFloat(expandProgress, target);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setProgress((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setProgress(float progress) {
		expandProgress = progress;
		icon.setProgress(progress);
		for (int i = 0; i < getChildCount(); i++) {
			ViewHelper.setAlpha(getChildAt(i), progress);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			invalidateOutline();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first because onLayout uses their measured sizes to centre them on
		// the ring.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		center.set((r - l) / 2, (b - t) / 2);
		expandedRadius = Math.min(r - l, b - t) / 2;
		if (menu == null) {
			return;
		}
		// items on a ring between the two circles, the first at the top, clockwise
		List<FilterMenuItem> items = menu.getItems();
		// Example: a 400x300 layout with collapsed radius 56 gives centre (200,150), expanded
		// radius 150 and ring radius 103. Four items then sit at -90, 0, 90 and 180 degrees, the
		// first centred at (200,47).
		int ringRadius = (collapsedRadius + expandedRadius) / 2;
		for (int i = 0; i < items.size(); i++) {
			FilterMenuItem item = items.get(i);
			View view = item.getView();
			double angle = 2 * Math.PI * i / items.size() - Math.PI / 2;
			int left = center.x + (int) (ringRadius * Math.cos(angle)) - view.getMeasuredWidth() / 2;
			int top = center.y + (int) (ringRadius * Math.sin(angle)) - view.getMeasuredHeight() / 2;
			item.setIndex(i);
			item.setRect(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
			view.layout(item.getRect().left, item.getRect().top, item.getRect().right, item.getRect().bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At progress 0.5 with the example radii, 56 + 94 * 0.5 gives a 103 px circle.
		int radius = (int) (collapsedRadius + (expandedRadius - collapsedRadius) * expandProgress);
		canvas.drawCircle(center.x, center.y, radius, paint);
		int half = icon.getIntrinsicWidth() / 2;
		icon.setBounds(center.x - half, center.y - half, center.x + half, center.y + half);
		icon.draw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// the hidden items take no taps while collapsed
		return state == MenuState.COLLAPSED;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		double distance = Math.hypot(ev.getX() - center.x, ev.getY() - center.y);
		// Returning false on ACTION_DOWN means the rest of that gesture is not sent here, so it
		// reaches the views below.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// collapsed, only the toggle button takes touches; the rest passes through
			return state == MenuState.EXPANDED || distance <= collapsedRadius;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			FilterMenuCallback callback = menu != null ? menu.getCallback() : null;
			// The toggle button wins in either state; a tap on the ring between the two circles
			// changes nothing here.
			if (distance <= collapsedRadius) {
				toggle();
				if (callback != null) {
					callback.onMenuToggled();
				}
			} else if (state == MenuState.EXPANDED && distance > expandedRadius) {
				collapse(true);
				if (callback != null) {
					callback.onMenuReset();
				}
			}
		}
		// After ACTION_DOWN is accepted, every later event, moves included, is consumed, so the
		// gesture keeps arriving until ACTION_UP.
		return true;
	}
}
