/*
 * Keeps the activity's app lists, the DaoManager database and event listeners in step with package
 * install, removal and change broadcasts. For an addition, the cached icon is invalidated and the
 * record is replaced in installedApps or in the system app section entries, or else appended. For
 * a removal, the record is deleted and dropped from those lists. Each action branch ends by
 * posting an AppStatusEvent with the matching EventType.
 */
package com.braravo.www.myappmgr.material;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.event.AppStatusEvent;
import com.braravo.www.myappmgr.material.event.EventType;
import com.braravo.www.myappmgr.material.utils.AppListSection;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.CrashLogger;
import com.braravo.www.myappmgr.material.utils.ImageLoaderHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class PackageChangeReceiver extends BroadcastReceiver {

	final MainActivity	activity;

	PackageChangeReceiver(MainActivity act) {
		this.activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// These three steps run for every received action, before the action is checked.
		MainActivity.reloadData();
		activity.clearFilter();
		activity.refreshStatus();
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// Strips the eight-character "package:" scheme from the data string, leaving the bare
			// package name.
			String pname = intent.getDataString().substring(8);
			AppInfo appif = null;
			boolean notFound = true;
			// clear imageloader cache
			ImageLoaderHelper.getImageLoader().invalidate(
				AppInfo.buildIconKey(pname));
			AppInfo oldInfo =
				DaoManager.getAppInfoByPackage(MainActivity.appContext,
					pname);
			// A stored record means the package was seen before, so it is replaced in whichever
			// list shows it instead of being appended.
			if (oldInfo != null) {
				// in installed apps?
				int size = activity.installedApps.size();
				for (int i = 0; i < size; i++) {
					AppInfo item = activity.installedApps.get(i);
					if (item.getPackageName().equals(pname)) {
						DaoManager.deleteAppInfo(MainActivity.appContext,
							activity.installedApps.get(i));
						// The row is rebuilt through AppUtils.getAppInfo, then read back from the
						// database so the list holds the stored copy.
						AppInfo newInfo =
							AppUtils.getAppInfo(MainActivity.appContext, pname);
						DaoManager
							.insertAppInfo(MainActivity.appContext, newInfo);
						appif =
							DaoManager.getAppInfoByPackage(
								MainActivity.appContext, pname);
						activity.installedApps.set(i, appif);
						activity.appAdapter.refreshItems();
						notFound = false;
						break;
					}
				}
				if (notFound) {
					for (int i = 0; i < activity.sections.size(); i++) {
						AppListSection section = activity.sections.get(i);
						// Only section entries with sectionIndex 0 are matched, and the rebuilt
						// record is forced to isSysApp before it is stored.
						if (section.sectionIndex == 0
								&& section.appInfo.getPackageName().equals(
									pname)) {
							DaoManager.deleteAppInfo(MainActivity.appContext,
								section.appInfo);
							AppInfo newInfo =
								AppUtils.getAppInfo(MainActivity.appContext,
									pname);
							newInfo.isSysApp = true;
							DaoManager
								.insertAppInfo(MainActivity.appContext, newInfo);
							appif =
								DaoManager.getAppInfoByPackage(
									MainActivity.appContext, pname);
							section.appInfo = appif;
							activity.sectionAdapter.notifyChanged();
							notFound = false;
							break;
						}
					}
				}
				// Known to the database but shown in neither list, the package is appended only if
				// the insert reports success, and the list is then saved.
				if (notFound) {
					appif =
						AppUtils.getAppInfo(MainActivity.appContext, pname);
					if (DaoManager.insertAppInfo(MainActivity.appContext, appif)) {
						activity.installedApps.add(appif);
						AppUtils.saveAppList(MainActivity.appContext, activity.installedApps);
						activity.appAdapter.refreshItems();
					}
				}
			} else {
				appif = AppUtils.getAppInfo(MainActivity.appContext, pname);
				if (DaoManager.insertAppInfo(MainActivity.appContext, appif)) {
					// A new system app only replaces a matching section entry; if none matches, no
					// list changes, though the record stays inserted.
					if (appif.isSysApp) {
						// refresh sys list
						for (int i = 0; i < activity.sections.size(); i++) {
							AppListSection section = activity.sections.get(i);
							if (section.sectionIndex == 0
									&& section.appInfo.getPackageName().equals(
										pname)) {
								section.appInfo = appif;
								activity.sectionAdapter.notifyChanged();
								break;
							}
						}
					} else {
						activity.installedApps.add(appif);
						AppUtils.saveAppList(MainActivity.appContext, activity.installedApps);
						activity.appAdapter.refreshItems();
					}
				}
			}

			// The message and event use the record from whichever add branch ran above.
			String name =
				activity.getString(R.string.new_app_installed) + appif.appName
						+ " (" + appif.versionName + ")";
			MainActivity.showMessage(name);
			EventBus.getDefault().post(
				new AppStatusEvent(EventType.APP_ADDED, pname, appif));
			CrashLogger.debug("app---added: " + pname);

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			AppInfo rm = null;
			String msg = activity.getString(R.string.app_removed);
			String pname = intent.getDataString().substring(8);
			// clear imageloader cache
			ImageLoaderHelper.getImageLoader().invalidate(AppInfo.buildIconKey(pname));
			// apps is the adapter's list, checked at the same index i as installedApps, so an
			// entry is dropped there only when it holds the package at that position.
			ArrayList<AppInfo> apps = activity.appAdapter.getAppList();
			int size = activity.installedApps.size();
			for (int i = 0; i < size; i++) {
				if (activity.installedApps.get(i).packageName.equals(pname)) {
					rm = activity.installedApps.get(i);
					DaoManager.deleteAppInfo(MainActivity.appContext, rm);
					msg =
						activity.getString(R.string.app_removed_name) + " "
								+ rm.appName + " (" + rm.versionName + ")";
					// The removal happens inside the indexed loop, but the break below ends the
					// loop at the first match, so no later index is read.
					activity.installedApps.remove(i);
				}
				if (i < apps.size()) {
					if (apps.get(i).packageName.equals(pname)) {
						apps.remove(i);
					}
				}
				if (rm != null) {
					activity.appAdapter.refreshItems();
					break;
				}
			}
			// The section entries are searched only if no installed app matched; when nothing
			// matches, the generic removed text stays and the event carries a null record.
			if (rm == null) {
				for (int i = 0; i < activity.sections.size(); i++) {
					AppListSection section = activity.sections.get(i);
					if (section.sectionIndex == 0
							&& section.appInfo.packageName.equals(pname)) {
						rm = section.appInfo;
						DaoManager.deleteAppInfo(MainActivity.appContext, rm);
						msg =
							activity.getString(R.string.app_removed_name) + " "
									+ rm.appName + " (" + rm.versionName + ")";
					}
					if (rm != null) {
						activity.sectionAdapter.notifyChanged();
						break;
					}
				}
			}
			MainActivity.showMessage(msg);
			EventBus.getDefault().post(
				new AppStatusEvent(EventType.APP_REMOVED, pname, rm));
			CrashLogger.debug("app---removed: " + pname);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
			String pname = intent.getDataString().substring(8);
			// A change only shows the current status in the debug toast and posts APP_CHANGED with
			// no record; no list is edited here.
			String state =
				AppUtils.getAppStatus(MainActivity.appContext, pname);
			MainActivity.debugToast.setText("PACKAGE_CHANGED: " + state);
			MainActivity.debugToast.show();
			EventBus.getDefault().post(
				new AppStatusEvent(EventType.APP_CHANGED, pname, null));
			Log.i("ttt", "PACKAGE_CHANGED: " + pname);
		}
	}
}
