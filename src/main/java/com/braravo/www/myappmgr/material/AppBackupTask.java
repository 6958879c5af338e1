/*
 * Backs up a list of apps on a background thread while a progress dialog on the activity shows the
 * count and current app name. The constructor fixes the list, total and backup directory.
 * onPreExecute shows the dialog, and backupApps calls AppUtils.backupApp for each app, collecting
 * successes, failed names and optional file URIs. updateProgress turns each published count into a
 * percentage, and onBackupFinished dismisses the dialog, then reports failures or shares or
 * announces the results, and notifies listeners.
 */
package com.braravo.www.myappmgr.material;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.event.AppListEvent;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.widgets.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class AppBackupTask extends AsyncTask<Void, String, Void> {
	
	final MainActivity							activity;
	private boolean									hasFailures	= false;
	private ArrayList<Uri>					backupUris	= new ArrayList<>();
	private ArrayList<String>				failedNames	= new ArrayList<>();
	private ArrayList<AppInfo>				apps;
	private ArrayList<AppInfo>				succeededApps	= new ArrayList<>();
	private int											totalCount;
	/**
	 * When true, each successful backup path becomes a file URI and the results are shared instead
	 * of announced.
	 */
	private boolean									createUriList	= false;
	private String									backupPath;

	public AppBackupTask(MainActivity activity, ArrayList appList,
			boolean createUriList) {
		super();
		this.activity = activity;
		this.apps = appList;
		// Denominator for the progress percentage, taken once here; the backup loop itself reads
		// apps.size().
		totalCount = apps.size();
		this.createUriList = createUriList;
		this.backupPath = AppUtils.getBackupDir(MainActivity.appContext);
	}

	@Override
	protected void onPreExecute() {
		activity.prepareUi();
		activity.progressDialog =
			new LoadingDialog(activity, activity
				.getString(R.string.saving_apps), activity
				.getString(R.string.saving_apps));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setMaxProgress(100);
		activity.progressDialog.setBottomText("" + apps.size());
		activity.progressDialog.show();

	}

	@Override
	protected Void doInBackground(Void... params) {
		return backupApps(params);
	}

	protected Void backupApps(Void... params) {
		// The UI thread reads each update later, so each one gets its own copy of the array.
		String[] vals = new String[2];
		int count = 0;
		for (int i = 0; i < apps.size(); i++) {
			AppInfo app = apps.get(i);
			count++;
			vals[0] = count + "";
			vals[1] = app.appName;
			publishProgress(vals.clone());
			// A null path marks the app as failed; any non-null path counts as a success and is
			// the file that may be shared.
			String path = AppUtils.backupApp(MainActivity.appContext, app, backupPath);
			if (path != null) {
				succeededApps.add(app);
				if (createUriList) {
					Uri uri = Uri.parse("file://" + path);
					backupUris.add(uri);
				}
				Log.i("ttt", "appBackup succ: " + app.appName);
			} else {
				hasFailures = true;
				failedNames.add(app.appName);
				Log.i("ttt", "appBackup Fail: " + app.appName);
			}
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		onBackupFinished(result);
	}

	protected void onBackupFinished(Void result) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (hasFailures) {
			String msg = "";
			for (int i = 0; i < failedNames.size(); i++) {
				msg += failedNames.get(i) + "\n";
			}
			// Drops the newline after the last name; hasFailures is set only alongside adding a
			// name, so the index always exists here.
			msg = msg.substring(0, msg.lastIndexOf("\n"));
			msg = activity.getString(R.string.error) + ":\n" + msg;
			MainActivity.showMessage(msg);
		} else {
			if (createUriList) {
				// One backup is shared alone, several together; with none there is nothing to share.
				if (backupUris.size() == 1) {
					AppUtils.shareFile(MainActivity.appContext, backupUris.get(0));
				} else if (backupUris.size() > 1) {
					Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					intent.setType(AppUtils.APK_MIME_TYPE);
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, backupUris);
					activity.startActivity(intent);
				}
			} else {
				MainActivity.showMessage(R.string.backup_success);
			}
		}
		// The list is refreshed in every case, but data is reloaded and an AppListEvent posted
		// only when at least one backup succeeded, even if others failed.
		activity.refreshList();
		if (succeededApps.size() > 0) {
			MainActivity.reloadData();
			EventBus.getDefault().post(new AppListEvent(succeededApps));
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		updateProgress(values);
	}

	protected void updateProgress(String... values) {
		// values[0] is the 1-based count, so with 4 apps the second update gives 2 / 4 * 100 = 50
		// percent; the float cast keeps the division from truncating to 0.
		int percent =
			(int) ((float) Integer.valueOf(values[0]) / totalCount * 100);
		activity.progressDialog.setProgress(percent);
		activity.progressDialog.setBottomText(values[0] + "/" + totalCount);
		activity.progressDialog.setMessage(values[1]);
	}

	@Override
	protected void onCancelled() {
	}

}
