/*
 * Handles taps on the action buttons of an expanded user-app row, choosing the action by the id of
 * the tapped sub-view: launch, system details, backup, uninstall, or a dialog of further actions.
 * Each case reads the AppInfo from the fragment's adapter and does its work through AppUtils
 * static helpers, using the fragment's activity. A successful backup is announced in a snackbar
 * and posted on the default EventBus as an AppListEvent, so subscribers can pick up the new
 * backup.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.braravo.slideexpandable.library.ItemActionListener;
import com.braravo.www.myappmgr.material.MainActivity;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.event.AppListEvent;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.ClickThrottle;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.Snackbar.SnackbarDuration;

/**
 * Handles the five action buttons of an expanded row. index is the adapter position of that row.
 */
class UserAppRowActionListener implements ItemActionListener {
	final UserAppsTabFragment fragment;

	UserAppRowActionListener(UserAppsTabFragment fragment) {
		this.fragment = fragment;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onItemButtonClick(View view, View subview, int index) {
		// The row is looked up when the click arrives, so index must still be a valid adapter
		// position at that moment.
		AppInfo appinfo = fragment.adapter.getItem(index);
		String pkgname = appinfo.packageName;
		switch (subview.getId()) {
		case R.id.openActionLayout:
			// Launching this app itself is refused and reported instead.
			if (fragment.ownPackageName.equals(pkgname)) {
				MainActivity.showMessage(R.string.launch_myself);
			} else {
				// launchApp returns false when the package has no launch intent, and that false is
				// reported as a launch failure.
				boolean res = AppUtils.launchApp(fragment.getActivity(),
						appinfo);
				if (!res) {
					MainActivity.showMessage(R.string.launch_fail);
				}
			}
			break;
		case R.id.infoActionLayout:
			AppUtils.showAppDetails(fragment.getActivity(), pkgname);
			break;
		case R.id.backupActionLayout:
			// The folder is the saved preference, defaulting to AppPaths.cacheDir. backupApp also
			// fills the backup fields of appinfo in place, and the AppListEvent posted below
			// carries that updated object.
			String backupFolderPath = AppUtils.getBackupDir(fragment
					.getActivity());
			String ret = AppUtils.backupApp(fragment.getActivity(), appinfo,
					backupFolderPath);
			// A null result means the backup failed. On success the text is the app name,
			// underlined and coloured, followed by the success string.
			if (ret != null) {
				SpannableString text = new SpannableString(appinfo.appName + " "
						+ UserAppsTabFragment.appContext.getString(R.string.backup_success));
				// Both spans cover characters 0 to appName.length(), for example 0 to 8 for an
				// eight-letter name. Only the name is styled, not the space or the success text.
				text.setSpan(new UnderlineSpan(), 0, appinfo.appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new ForegroundColorSpan(UserAppsTabFragment.appContext
						.getResources().getColor(R.color.theme_blue_light)), 0,
						appinfo.appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// This first lookup is checked for null and for isShowing, so it may return no
				// snackbar. The lookup with true further down is used without a check.
				Snackbar snackbar = MainActivity
						.getSnackbar(false);

				boolean showAnimation = true;

				// A snackbar already on screen is dismissed without animation, and the new one
				// then appears without a show animation.
				if (snackbar != null) {
					if (snackbar.isShowing()) {
						snackbar.dismissAnimation(false);
						snackbar.dismiss();
						showAnimation = false;
					}
				}
				snackbar = MainActivity
						.getSnackbar(true);
				snackbar.swipeToDismiss(false)
						.showAnimation(showAnimation).dismissAnimation(true)
						.duration(SnackbarDuration.LENGTH_SHORT).text(text);
				// The "view" action is offered only outside selection mode.
				if (!UserAppsTabFragment.selectionMode)
					snackbar.actionLabel(R.string.view)
							.actionListener(new ViewBackupsActionListener())
							.actionColor(
									UserAppsTabFragment.appContext
											.getResources()
											.getColorStateList(R.color.snackbar_action_sel).getDefaultColor());
				snackbar.show(fragment.getActivity());
				// The event is posted only after a successful copy.
				de.greenrobot.event.EventBus.getDefault().post(new AppListEvent(appinfo));
			} else {
				MainActivity.showMessage(R.string.error);
			}
			break;
		case R.id.uninstallActionLayout:
			// Uninstall and more-action are throttled, so rapid taps don't start several
			// uninstalls or dialogs.
			if (ClickThrottle.isAllowedClick()) {
				AppUtils.uninstallApp(fragment
						.getActivity(), fragment.adapter.getItem(index));
			}
			break;
		case R.id.moreActionLayout:
			if (ClickThrottle.isAllowedClick()) {
				// The new dialog is kept in fragment.moreActionDialog so the fragment can reach it
				// later. configure receives the row's app, 0, false and the fragment itself.
				fragment.moreActionDialog = new MoreActionDialogFragment();
				fragment.moreActionDialog
						.configure(fragment.adapter
								.getItem(index), 0,
								false, fragment);
				fragment.moreActionDialog
						.show(fragment.getActivity().getSupportFragmentManager(),
								MoreActionDialogFragment.TAG);
			}
		default:
			break;
		}
	}
}
