/*
 * Listener for the pop-text fade-out; only the end callback acts, writing directly to the
 * fragment's popVisible, topPopText and centralPopText fields.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.view.View;
import android.view.animation.Animation;

class PopTextFadeOutListener implements Animation.AnimationListener {
	final UserAppsTabFragment fragment;

	PopTextFadeOutListener(UserAppsTabFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Clears popVisible and hides the view that faded, checking the top text first.
	 */
	public void onAnimationEnd(Animation animation) {
		fragment.popVisible = false;
		// isShown is true only when the view and all its ancestors are visible; if both texts
		// show, the central one stays visible.
		if (fragment.topPopText.isShown())
			fragment.topPopText.setVisibility(View.GONE);
		else if (fragment.centralPopText.isShown())
			fragment.centralPopText.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
