/*
 * Runnable that calls fadeOutPopText on the fragment given at construction; when it runs is left
 * to whoever posts it.
 */
package com.braravo.www.myappmgr.material.fragments;

/**
 * Hides the scroll pop text of the user-app list once scrolling has stopped.
 */
class HidePopTextTask implements Runnable {
	final UserAppsTabFragment fragment;

	HidePopTextTask(UserAppsTabFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.fadeOutPopText();
	}
}
