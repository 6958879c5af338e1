package com.braravo.www.myappmgr.material.fragments;

import android.view.animation.Animation;

class UserAppsTabFragment$1 implements Animation.AnimationListener {
	final UserAppsTabFragment fragment;

	UserAppsTabFragment$1(UserAppsTabFragment userappstabfragment) {
		this.fragment = userappstabfragment;
	}

	/**
	 * Clears popVisible and hides the view that faded, checking the top text first. 8 is
	 * View.GONE.
	 */
	public void onAnimationEnd(Animation animation) {
		fragment.popVisible = false;
		if (fragment.topPopText.isShown())
			fragment.topPopText.setVisibility(8);
		else if (fragment.centralPopText.isShown())
			fragment.centralPopText.setVisibility(8);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
