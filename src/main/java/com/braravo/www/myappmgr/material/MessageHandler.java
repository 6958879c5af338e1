/*
 * Handles messages whose what is 0 by refreshing the activity, held through a weak reference so
 * nothing happens once it has been collected.
 */
package com.braravo.www.myappmgr.material;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MessageHandler extends Handler {

	private WeakReference<MainActivity>	activityRef;

	public MessageHandler(MainActivity context) {
		activityRef = new WeakReference(context);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			MainActivity activity = activityRef.get();
			if (activity != null) {
				activity.refresh();
			}
		}

	}

}
