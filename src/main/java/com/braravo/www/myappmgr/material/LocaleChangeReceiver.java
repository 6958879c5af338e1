/*
 * Acts only on locale change broadcasts, resetting the app database through DaoManager and
 * finishing the activity it was built with; other actions are ignored.
 */
package com.braravo.www.myappmgr.material;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braravo.www.myappmgr.material.dao.DaoManager;

class LocaleChangeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	LocaleChangeReceiver(MainActivity act) {
		this.activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().compareTo(Intent.ACTION_LOCALE_CHANGED) == 0) {
			DaoManager.resetDatabase(MainActivity.appContext);
			activity.finish();
		}
	}
}
