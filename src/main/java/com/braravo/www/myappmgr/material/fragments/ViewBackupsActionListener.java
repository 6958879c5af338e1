/*
 * Snackbar action that UserAppRowActionListener attaches to its backup-success message. All it
 * does is post an event, so the response is left to subscribers.
 */
package com.braravo.www.myappmgr.material.fragments;

import com.braravo.www.myappmgr.material.event.RefreshEvent;
import com.nispok.snackbar.Snackbar;

class ViewBackupsActionListener implements com.nispok.snackbar.listeners.ActionClickListener {
	/**
	 * When the snackbar action is pressed, a RefreshEvent is posted.
	 */
	public void onActionClicked(Snackbar snackbar) {
		de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent());
	}
}
