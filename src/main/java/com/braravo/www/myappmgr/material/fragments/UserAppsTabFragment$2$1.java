package com.braravo.www.myappmgr.material.fragments;

import com.braravo.www.myappmgr.material.event.RefreshEvent;
import com.nispok.snackbar.Snackbar;

class UserAppsTabFragment$2$1 implements com.nispok.snackbar.listeners.ActionClickListener {
	final UserAppsTabFragment$2 owner;

	UserAppsTabFragment$2$1(UserAppsTabFragment$2 userappstabfragment$2) {
		this.owner = userappstabfragment$2;
	}

	/**
	 * When the snackbar action is pressed, a RefreshEvent is posted.
	 */
	public void onActionClicked(Snackbar snackbar) {
		de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent());
	}
}
