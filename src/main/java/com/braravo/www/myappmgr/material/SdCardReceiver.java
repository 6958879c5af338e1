/*
 * For every broadcast it receives, shows the SD card changed message, posts a SyncEvent on the
 * default EventBus and finishes the activity it holds.
 */
package com.braravo.www.myappmgr.material;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braravo.www.myappmgr.material.event.SyncEvent;

import de.greenrobot.event.EventBus;

class SdCardReceiver extends BroadcastReceiver {
	final MainActivity activity;
	
	SdCardReceiver(MainActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		MainActivity.showMessage(R.string.sdcard_changed);
		EventBus.getDefault().post(new SyncEvent());
		activity.finish();
	}
}
