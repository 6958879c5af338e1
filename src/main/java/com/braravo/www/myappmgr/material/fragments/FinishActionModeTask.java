/*
 * Runnable whose run only calls the static MainActivity.finishActionMode(), so whoever posts it
 * decides when that happens.
 */
package com.braravo.www.myappmgr.material.fragments;

import com.braravo.www.myappmgr.material.MainActivity;

/**
 * Delayed batch refresh, posted by refreshMainList below API 11.
 */
class FinishActionModeTask implements Runnable {
	final UserAppsTabFragment fragment;

	FinishActionModeTask(UserAppsTabFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		MainActivity.finishActionMode();
	}
}
