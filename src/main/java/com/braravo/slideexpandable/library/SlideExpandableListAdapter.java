/*
 * Decorates each row the wrapped adapter builds so that a toggle button slides the row's
 * expandable part open or shut. The open row is kept in two fields: lastOpenPosition and lastOpen.
 * getView calls enableFor on every bind, which resets the part to the stored state and installs
 * the click listener. The listener and collapseLastOpen share those two fields, so the open
 * position survives recycling, while lastOpen is held only while the open row's view is bound to
 * it. Non-animated changes go through showExpanded, which hides a part with a negative bottom
 * margin equal to its measured height; animated changes go through animateView.
 */
package com.braravo.slideexpandable.library;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.braravo.www.myappmgr.material.R;

/**
 * Wraps a ListAdapter whose rows hold a toggle button (R.id.expandable_toggle_button) and an
 * expandable part (R.id.expandable, with LinearLayout params). The button slides the part open or
 * shut; at most one row is open, opening another closes the last one.
 */
public class SlideExpandableListAdapter extends WrapperListAdapterImpl {
	/**
	 * Length of every expand or collapse animation in milliseconds, as passed to
	 * Animation.setDuration.
	 */
	private static final int ANIMATION_DURATION = 330;

	/** Position of the open row, -1 when none */
	private int lastOpenPosition = -1;
	/** Expandable part of the open row while that row is on screen */
	private View lastOpen;
	/**
	 * Optional; it is told about each toggle click after the animation has started.
	 */
	private ExpandButtonListener expandButtonListener;

	public SlideExpandableListAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The wrapped adapter builds or rebinds the row first; enableFor then overwrites the
		// expandable part's state, so any visibility the wrapped adapter set on that part is
		// replaced.
		View row = wrapped.getView(position, convertView, parent);
		enableFor(row, parent, position);
		return row;
	}

	/**
	 * Both finders search the given row view; enableFor calls methods on their results, so rows
	 * without these ids fail there.
	 */
	public View getExpandToggleButton(View parent) {
		return parent.findViewById(R.id.expandable_toggle_button);
	}

	public View getExpandableView(View parent) {
		return parent.findViewById(R.id.expandable);
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null turns reporting
	 * off.
	 */
	public void setOnExpendButtonClickListener(ExpandButtonListener listener) {
		this.expandButtonListener = listener;
	}

	/**
	 * Closes the open row, if any; animated or at once. Returns whether a row was open.
	 */
	public boolean collapseLastOpen(boolean animate) {
		if (lastOpenPosition == -1) {
			return false;
		}
		// lastOpen is null when the open row scrolled off and its view was rebound to another
		// position; the position is still cleared so the row comes back closed.
		if (lastOpen != null) {
			if (animate) {
				// Mode 1 collapses; the view's end state is left to ExpandCollapseAnimation.
				animateView(lastOpen, 1);
			} else {
				lastOpen.clearAnimation();
				showExpanded(lastOpen, false);
			}
		}
		lastOpen = null;
		lastOpenPosition = -1;
		return true;
	}

	private void enableFor(View row, ViewGroup parent, final int position) {
		final View target = getExpandableView(row);
		// A recycled row may still hold the open row's part
		if (target == lastOpen) {
			// Dropping the reference stops a view that now shows another position from being
			// collapsed as if it were the open row.
			lastOpen = null;
		}
		// When the open position is bound again, its new view becomes lastOpen, so a later click
		// on another row can collapse it.
		if (position == lastOpenPosition) {
			lastOpen = target;
		}
		// Measuring with the list's width as an upper bound and an unbounded height gives the full
		// height that showExpanded uses for the hiding margin; e.g. a part measured at 120 px gets
		// bottomMargin -120.
		target.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		target.clearAnimation();
		// Every bind resets the part without animation, so a recycled row never carries over
		// another row's open state.
		showExpanded(target, position == lastOpenPosition);

		getExpandToggleButton(row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Visibility, not lastOpenPosition, decides whether this click opens or closes the
				// part.
				boolean collapsed = target.getVisibility() != View.VISIBLE;
				if (collapsed) {
					// Opening a row first slides the previously open one shut, which keeps at most
					// one row open.
					if (lastOpen != null && lastOpen != target) {
						animateView(lastOpen, 1);
					}
					lastOpen = target;
					lastOpenPosition = position;
				} else if (lastOpenPosition == position) {
					lastOpen = null;
					lastOpenPosition = -1;
				}
				// Mode 0 expands and mode 1 collapses, following the direction found above.
				animateView(target, collapsed ? 0 : 1);
				if (expandButtonListener != null) {
					// collapsed is the state before the click, so true means the row is now
					// opening.
					expandButtonListener.onExpendButtonClick(position, collapsed, target);
				}
			}
		});
	}

	private void showExpanded(View target, boolean expanded) {
		// A collapsed part is both GONE and pulled up by a negative bottom margin of its measured
		// height; an expanded part has margin 0. The cast below requires LinearLayout.LayoutParams
		// on the part.
		target.setVisibility(expanded ? View.VISIBLE : View.GONE);
		((LinearLayout.LayoutParams) target.getLayoutParams()).bottomMargin =
				expanded ? 0 : -target.getMeasuredHeight();
		target.requestLayout();
	}

	/** mode 0 expands, 1 collapses */
	private void animateView(View target, int mode) {
		// Each call creates a new animation object; starting it on the view replaces any animation
		// that view was running.
		Animation animation = new ExpandCollapseAnimation(target, mode);
		animation.setDuration(ANIMATION_DURATION);
		target.startAnimation(animation);
	}
}
