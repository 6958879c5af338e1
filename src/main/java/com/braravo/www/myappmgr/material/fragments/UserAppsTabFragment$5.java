package com.braravo.www.myappmgr.material.fragments;

import com.braravo.www.myappmgr.material.MainActivity;

/**
 * Delayed batch refresh, posted by refreshMainList below API 11.
 */
class UserAppsTabFragment$5 implements Runnable {
	final UserAppsTabFragment fragment;

	UserAppsTabFragment$5(UserAppsTabFragment userappstabfragment) {
		this.fragment = userappstabfragment;
	}

	public void run() {
		MainActivity.finishActionMode();
	}
}
