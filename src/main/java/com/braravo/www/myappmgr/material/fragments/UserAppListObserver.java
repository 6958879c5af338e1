/*
 * Links an adapter's data-set notifications to the owning UserAppsTabFragment. On each change it
 * calls that fragment's collapseAll and then its adapter's change listener, and it holds no other
 * state.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.database.DataSetObserver;

/**
 * 在adapter改变后,刷新listView
 *
 */
class UserAppListObserver extends DataSetObserver {
	final UserAppsTabFragment fragment;

	UserAppListObserver(UserAppsTabFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Every data change collapses expanded rows without animation, then forwards to the listener
	 * set in setAppList. The adapter must still be set.
	 */
	public void onChanged() {
		super.onChanged();
		fragment.collapseAll(false);
		fragment.adapter.getUserAppListDataSetChangedListener().onChanged();
	}
}
