/*
 * Drives the support-library action mode used for multi-selection in the user-app tab. Creating
 * the mode inflates its menu, sets the static selection flag and posts FlagEvent(true). Destroying
 * it undoes each of these and clears every selection. Item taps either flip all selections or fill
 * the overflow provider with backup, share and uninstall actions.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.braravo.www.myappmgr.material.MainActivity;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.event.FlagEvent;
import com.braravo.www.myappmgr.material.utils.MenuAction;
import com.braravo.www.myappmgr.material.utils.OverFlowMenuActionProvider;

import java.util.ArrayList;

/**
 * Action-mode callback for selection mode. It sets selectionMode and MainActivity.actionMode and
 * announces changes with FlagEvent.
 */
class SelectionActionModeCallback implements android.support.v7.view.ActionMode.Callback {
	final UserAppsTabFragment fragment;

	SelectionActionModeCallback(UserAppsTabFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * When the mode ends, the selection is cleared and the shared action mode is set to null. From
	 * then on updateActionModeTitle must not run.
	 */
	public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
		// selectionMode is static on UserAppsTabFragment, so every instance sees this reset.
		UserAppsTabFragment.selectionMode = false;
		// deselectAll walks the full list, so apps not currently displayed are cleared too.
		fragment.adapter.deselectAll();
		MainActivity.actionMode = null;
		de.greenrobot.event.EventBus.getDefault().post(new FlagEvent(false));
	}

	/**
	 * Inflates the menu, then sets selectionMode and posts FlagEvent(true). Returning true lets
	 * the mode start.
	 */
	public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
		// getActivity must be non-null here, so the fragment has to be attached when the mode is
		// created.
		MenuInflater inflater = fragment.getActivity().getMenuInflater();
		inflater.inflate(R.menu.user_app_action_menu, menu);
		UserAppsTabFragment.selectionMode = true;
		de.greenrobot.event.EventBus.getDefault().post(new FlagEvent(true));
		return true;
	}

	public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		// Anything short of all rows selected selects all; otherwise every row is deselected.
		case R.id.menu_selection:
			// Both counts cover only the displayed rows. Example: 3 of 5 shown rows selected leads
			// to selectAll; 5 of 5 leads to deselectAll.
			if (fragment.adapter.getSelectedItemCnt() < fragment.adapter
					.getCount()) {
				fragment.adapter.selectAll();
			} else {
				fragment.adapter.deselectAll();
			}
			// Runs after either branch, so the title shows the new count.
			fragment.updateActionModeTitle();
			break;

		case R.id.menu_more:
			// The overflow actions are rebuilt on each tap. Their labels must match the checks in
			// onMenuActionClick.
			OverFlowMenuActionProvider provider = (OverFlowMenuActionProvider)MenuItemCompat.getActionProvider(item);
			final ArrayList<MenuAction> menuActions = new ArrayList<MenuAction>();
			menuActions.add(new MenuAction(R.string.backup, R.drawable.backup_white, fragment, "ACT_MENU_BACKUP"));
			menuActions.add(new MenuAction(R.string.share, R.drawable.share_white, fragment, "ACT_MENU_SHARE"));
			menuActions.add(new MenuAction(R.string.uninstall, R.drawable.delete_white2, fragment, "ACT_MENU_UNINSTALL"));
			provider.setMenuActions(menuActions);
			break;
		}
		// True for every item, including ids the switch does not handle.
		return true;
	}

	/**
	 * Returns false, reporting that the menu was not changed.
	 */
	public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
		return false;
	}
}
