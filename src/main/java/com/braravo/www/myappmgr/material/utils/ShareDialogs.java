/*
 * Creates and shows a ShareDialogFragment for one app, several apps or a block of text. Each
 * method first asks the fragment to prepare its content. Only when that succeeds is the dialog
 * shown under ShareDialogFragment.TAG and returned; otherwise a message is shown and null is
 * returned, so callers must check the result.
 */
package com.braravo.www.myappmgr.material.utils;

import android.support.v4.app.FragmentActivity;

import com.braravo.www.myappmgr.material.MainActivity;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.fragments.ShareDialogFragment;

import java.util.ArrayList;

public class ShareDialogs {
	public static ShareDialogFragment shareApp(FragmentActivity activity, 
			AppInfo appInfo, int flag){
		
		ShareDialogFragment dialog = new ShareDialogFragment();
		
		if(dialog.prepareFileShare(activity, appInfo, flag)){
			dialog.show(activity.getSupportFragmentManager(),
					ShareDialogFragment.TAG);
		}else{
			// Dropping the unshown fragment makes the null return the caller's sign of failure.
			dialog = null;
			MainActivity.showMessage(R.string.no_app_can_handle_share);
		}
		
		return dialog;
	}
	
	public static ShareDialogFragment sendText(FragmentActivity activity, String text){
		
		ShareDialogFragment dialog = new ShareDialogFragment();
		
		if(dialog.prepareEmailShare(activity, text)){
			dialog.show(activity.getSupportFragmentManager(),
					ShareDialogFragment.TAG);
		}else{
			dialog = null;
			MainActivity.showMessage(R.string.no_app_can_handle_send);
		}
		
		return dialog;
	}
	
	public static ShareDialogFragment shareApps(FragmentActivity activity, 
			ArrayList<AppInfo> appsToShare, int flag){
		
		ShareDialogFragment dialog = null;
		
		// A single app takes shareApp's path. Any other count, including zero, goes to
		// prepareAppsShare.
		if(appsToShare.size() == 1){
			dialog = shareApp(activity, 
					appsToShare.get(0), flag);
		}else {
			
			dialog = new ShareDialogFragment();
			
			if(dialog.prepareAppsShare(activity, appsToShare, flag)){
				dialog.show(activity.getSupportFragmentManager(),
						ShareDialogFragment.TAG);
			}else{
				dialog = null;
				MainActivity.showMessage(R.string.no_app_can_handle_share);
			}
		}
		
		
		return dialog;
	}
}
