/*
 * Shows backed-up APK files as a scrolling list tab, with app rows and section header rows
 * supplied by BackupAppListAdapterV2 and filled by a BackupAppListLoader. getInstance must run
 * first because it stores the context that titles, adapter setup and sorting read. onCreateView
 * builds the views and adapter before onActivityCreated starts the loader, and the event handlers
 * need that loader to exist. Long presses start a support action mode in which clicks select rows
 * instead of opening details, tracked by the static selectionMode and MainActivity.actionMode.
 * EventBus events that arrive while a load is running are queued in pendingAppList and merged into
 * the loader result through onAppsLoaded.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.AppDetailActivity;
import com.braravo.www.myappmgr.material.IconDisplayActivity;
import com.braravo.www.myappmgr.material.MainActivity;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.adapters.AppListDataSetChangedListener;
import com.braravo.www.myappmgr.material.adapters.BackupAppItemHolder;
import com.braravo.www.myappmgr.material.adapters.BackupAppListAdapterV2;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.event.AppEvent;
import com.braravo.www.myappmgr.material.event.AppListEvent;
import com.braravo.www.myappmgr.material.event.AppStatusEvent;
import com.braravo.www.myappmgr.material.event.EventType;
import com.braravo.www.myappmgr.material.event.FlagEvent;
import com.braravo.www.myappmgr.material.event.RefreshEvent;
import com.braravo.www.myappmgr.material.listener.AppChangeListener;
import com.braravo.www.myappmgr.material.listener.MenuActionListener;
import com.braravo.www.myappmgr.material.listener.ItemClickListener;
import com.braravo.www.myappmgr.material.listener.ItemLongClickListener;
import com.braravo.www.myappmgr.material.utils.AppPaths;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.AppsLoadedListener;
import com.braravo.www.myappmgr.material.utils.BackupAppListLoader;
import com.braravo.www.myappmgr.material.utils.ClickThrottle;
import com.braravo.www.myappmgr.material.utils.InstallStatusDisplay;
import com.braravo.www.myappmgr.material.utils.MenuAction;
import com.braravo.www.myappmgr.material.utils.OverFlowMenuActionProvider;
import com.braravo.www.myappmgr.material.utils.ShareDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The class takes on the loader, list, adapter, dialog and menu callback interfaces itself, so
 * every one of those parts calls back into this single object.
 */
public class BackupAppTabFragmentV2 extends BaseFrag implements LoaderManager.LoaderCallbacks<ArrayList<AppInfo>>,
		AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, MenuActionListener, ItemClickListener,
		AppChangeListener, ItemLongClickListener, MoreActionListener, SelectionDialogClickListener, AppsLoadedListener {

	/**
	 * Overwritten on every getInstance call and cleared in onDestroy. It is read by getTitle, the
	 * adapter constructor and the sort calls, and it is cast to AppListDataSetChangedListener in
	 * onLoadFinished, so the context passed in must implement that interface.
	 */
	private static Context appContext = null;
	/**
	 * Holds the one shared fragment. onDestroy sets it back to null, so the next getInstance call
	 * builds a new fragment.
	 */
	private static BackupAppTabFragmentV2 instance = null;
	/**
	 * Assigned only in onCreateLoader. cancelLoading, clearList, onDestroy and the AppListEvent
	 * and AppStatusEvent handlers all dereference it, so they need a loader to have been created
	 * first.
	 */
	private BackupAppListLoader loader;
	private View loadingBar;
	/**
	 * The full app list. After a load it is the loader's result list, and the event handlers point
	 * it at adapter.getFullList() before merging changes into it.
	 */
	private ArrayList<AppInfo> appList = new ArrayList<AppInfo>();

	/**
	 * Updates received while a load runs, kept at most once per backup as matched by
	 * findBackupIndex. onAppsLoaded merges them into the next result and then empties this list.
	 */
	private ArrayList<AppInfo> pendingAppList = new ArrayList<AppInfo>();

	BackupAppListAdapterV2 adapter;

	ListView listView;
	private TextView centralPopText;
	private TextView topPopText;
	private DataSetObserver dataSetObserver;
	private MoreActionDialogFragment moreActionDialog;
	/**
	 * Static, so it is shared across instances. onCreateActionMode sets it true and
	 * onDestroyActionMode sets it false. It decides whether clicks and long presses change the
	 * selection or open details and hovers.
	 */
	public static boolean selectionMode = false;

	private View emptyView;

	/**
	 * Taken from AppUtils.getSortType in onLoadFinished. In onScroll, modes 0 and 1 show the first
	 * letter of the name in the central indicator, modes 2 and 3 show the size, and modes 4 and 5
	 * show backupExtra in the top indicator.
	 */
	private int indexMode = 0;

	/**
	 * -1 means no target. The AppListEvent handler sets it when a single app is merged, and the
	 * RefreshEvent handler uses it to scroll to that row and shake it.
	 */
	int pendingScrollPosition = -1;

	/**
	 * Creates the fragment only on the first call, but replaces the stored context on every call.
	 */
	public static synchronized BackupAppTabFragmentV2 getInstance(Context appContext) {
		if (instance == null) {
			instance = new BackupAppTabFragmentV2();
		}
		BackupAppTabFragmentV2.appContext = appContext;
		return instance;
	}

	@Override
	public String getTitle() {
		// The count is added only when it is not zero. For example, 12 app items give the label
		// followed by " (12)", while 0 items, or no adapter yet, give the label alone.
		if (adapter != null && adapter.getAppItemCount() != 0) {
			return appContext.getString(R.string.backup_apps) + " ("
					+ adapter.getAppItemCount() + ")";
		} else {
			return appContext.getString(R.string.backup_apps);
		}
	}

	public void cancelLoading() {
		// Needs onCreateLoader to have run first. isLoading, by contrast, treats a null loader as
		// idle.
		if (loader.isStarted()) {
			loader.cancelLoad();
		}
	}

	public boolean isLoading() {
		return loader == null ? false : loader.isStarted();
	}

	/**
	 * Gives the adapter a fresh empty list, hides the indicator and the empty view, and resets the
	 * loader. The list stays blank until the next load.
	 */
	public void clearList() {
		if (appList != null) {
			appList.clear();
		}
		hideIndicatorViews();
		appList = new ArrayList<AppInfo>();
		adapter.setDataSource(appList);
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.GONE);
		loader.reset();
	}

	public ArrayList<AppInfo> getDisplayList() {
		return adapter.getDisplayList();
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	public void scrollToTop() {
		listView.smoothScrollToPosition(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Uses loader id 1. The first call creates the loader through onCreateLoader. Later calls use
	 * restartLoader, which runs onCreateLoader again and so builds a new BackupAppListLoader.
	 */
	public void initLoader() {
		if (getLoaderManager().getLoader(1) == null) {
			getLoaderManager().initLoader(1, null, this);
		} else {
			getLoaderManager().restartLoader(1, null, this);
		}
	}

	/**
	 * Re-runs the loader (e.g. after APKs were moved, FileMoveTask). Before the tab has its view,
	 * onActivityCreated loads anyway.
	 */
	public void reload() {
		if (listView != null) {
			initLoader();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and the adapter are created here and passed to the loader in onCreateLoader. This
		// method therefore has to run before initLoader, which onActivityCreated guarantees.
		View rootView = inflater.inflate(R.layout.backup_app_list_view_v2, container, false);
		loadingBar = rootView.findViewById(R.id.loading_bar);
		topPopText = (TextView) rootView.findViewById(R.id.topPopTextView);
		centralPopText = (TextView) rootView.findViewById(R.id.centralPopTextView);
		emptyView = rootView.findViewById(R.id.emptyView);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);
		adapter = new BackupAppListAdapterV2(appContext, appList, this, this, this);
		listView.setAdapter(adapter);
		return rootView;
	}

	public void filterApps(String keyword) {
		adapter.filterList(keyword);
	}

	/**
	 * onScroll posts this task one second after each scroll callback and removes any earlier post
	 * first, so only the post from the last scroll is still pending.
	 */
	private HideIndicatorTask hideIndicatorTask = new HideIndicatorTask(this);

	private Handler handler = new Handler();
	/**
	 * onScroll sets it true, and the end of the fade-out animation sets it false. fadeOutIndicator
	 * does nothing while it is false.
	 */
	boolean indicatorShown = false;
	private boolean scrolling = false;

	/**
	 * Hides at most one indicator, checking the top one first. A central indicator is left alone
	 * if the top one was showing.
	 */
	public void hideIndicatorViews() {
		if (topPopText.isShown()) {
			topPopText.setVisibility(View.GONE);
		} else if (centralPopText.isShown()) {
			centralPopText.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the indicator that the new mode does not use, so a popup left over from the previous
	 * mode does not stay on screen. Values outside 0 to 5 are stored but hide nothing.
	 */
	public void setIndexMode(int indexMode) {
		this.indexMode = indexMode;
		switch (this.indexMode) {
		case 0:
		case 1:
			topPopText.setVisibility(View.GONE);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			centralPopText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public int getIndexMode() {
		return indexMode;
	}

	/**
	 * The visibility is set to GONE in onAnimationEnd because a view animation does not change the
	 * view's own properties. Without that step the indicator would pop back to full opacity once
	 * the 350 ms fade ended.
	 */
	final void fadeOutIndicator() {
		if (indicatorShown) {
			AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnim.setDuration(350);
			fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					indicatorShown = false;
					hideIndicatorViews();
				}
			});
			if (topPopText.isShown()) {
				topPopText.startAnimation(fadeOutAnim);
			} else if (centralPopText.isShown()) {
				centralPopText.startAnimation(fadeOutAnim);
			}
		}
	}

	/**
	 * Does nothing before onCreateView has created the empty view and the adapter.
	 */
	final void updateEmptyView() {
		if (emptyView != null && adapter != null) {
			if (adapter.getAppItemCount() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * handleItemLongPress starts the action mode with this callback. It posts FlagEvent(true) when
	 * the mode opens and FlagEvent(false) when it closes, clears the selection on close, and
	 * returns false from onPrepareActionMode, meaning the menu is never changed there.
	 */
	private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			selectionMode = false;
			adapter.deselectAll();
			MainActivity.actionMode = null;
			EventBus.getDefault().post(new FlagEvent(false));
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			getActivity().getMenuInflater().inflate(R.menu.backup_app_action_menu, menu);
			selectionMode = true;
			EventBus.getDefault().post(new FlagEvent(true));
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_selection:
				// Acts as a toggle. For example, with 3 of 10 apps selected, every app is
				// selected. With 10 of 10 selected, everything is deselected.
				if (adapter.getSelectedItemCnt() < adapter.getAppItemCount()) {
					adapter.selectAll();
				} else {
					adapter.deselectAll();
				}
				updateActionModeTitle();
				break;
			case R.id.menu_more:
				// The cast assumes this menu item's action provider is an
				// OverFlowMenuActionProvider. The action list is rebuilt each time the item is
				// clicked.
				OverFlowMenuActionProvider overflowMenuActionProvider = (OverFlowMenuActionProvider) MenuItemCompat
						.getActionProvider(item);
				// These labels are the strings onMenuActionClick matches, case-insensitively, to pick
				// the action.
				ArrayList<MenuAction> actions = new ArrayList<MenuAction>();
				actions.add(new MenuAction(R.string.share, R.drawable.share_white,
						BackupAppTabFragmentV2.this, "ACT_MENU_SHARE"));
				actions.add(new MenuAction(R.string.delete, R.drawable.delete_red,
						BackupAppTabFragmentV2.this, "ACT_MENU_DELETE"));
				actions.add(new MenuAction(R.string.lock, R.drawable.lock_white,
						BackupAppTabFragmentV2.this, "ACT_MENU_LOCK"));
				actions.add(new MenuAction(R.string.unlock, R.drawable.unlock_white,
						BackupAppTabFragmentV2.this, "ACT_MENU_UNLOCK"));
				overflowMenuActionProvider.setMenuActions(actions);
				break;
			default:
				break;
			}
			return true;
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Placeholder rows never consume the press. A header starts selection only when selection
		// mode is off. An app row starts selection when the mode is off, and opens the range
		// dialog when the mode is on and there is more than one app.
		boolean consumed = false;
		AppInfo item = adapter.getItem(position);
		if (!AppUtils.isPlaceholderItem(item)) {
			if (AppUtils.isSectionHeader(item)) {
				if (!selectionMode) {
					handleItemLongPress(position);
					consumed = true;
				}
			} else if (AppUtils.isAppItem(item)) {
				if (selectionMode) {
					if (adapter.getAppItemCount() > 1) {
						SelectionDialogFragment selectionDialogFragment = new SelectionDialogFragment();
						// The two booleans mark the first and last app rows for the dialog. With a
						// list header those are positions 2 and getCount()-1; without one they are
						// 1 and getAppItemCount(). For example, with no header and 8 apps,
						// position 8 counts as last.
						if (AppUtils.hasListHeader(appContext)) {
							selectionDialogFragment.configure(adapter.getItem(position), position,
									position == 2, position == adapter.getCount() - 1, this,
									AppUtils.getApkIcon(getActivity(), item.backupFilePath));
						} else {
							selectionDialogFragment.configure(adapter.getItem(position), position,
									position == 1, position == adapter.getAppItemCount(), this,
									AppUtils.getApkIcon(getActivity(), item.backupFilePath));
						}
						selectionDialogFragment.show(
								getActivity().getSupportFragmentManager(), "SelectiongDialogFragment");
						consumed = true;
					}
				} else {
					handleItemLongPress(position);
					consumed = true;
				}
			}
		}

		return consumed;
	}

	/**
	 * The action mode is started first so that MainActivity.actionMode is set before
	 * updateActionModeTitle reads it. For a header, onListItemClick takes the section-selection
	 * path only if selectionMode is already true.
	 */
	private void handleItemLongPress(int position) {
		MainActivity.actionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(actionModeCallback);
		AppInfo item = adapter.getItem(position);
		if (AppUtils.isAppItem(item)) {
			adapter.setSelectedItem(position, true, true);
			updateActionModeTitle();
		} else if (AppUtils.isSectionHeader(item)) {
			onListItemClick(null, null, position, 0);
		}
	}

	/**
	 * Needs MainActivity.actionMode to be non-null. With 3 of 10 apps selected, the title is "3 /
	 * 10" passed through shrinkAfterSlash, and the subtitle is the total size of the selected
	 * apps. The menu item offers deselect only when every app is selected.
	 */
	public void updateActionModeTitle() {
		MenuItem menuItem = MainActivity.actionMode.getMenu().findItem(R.id.menu_selection);
		if (adapter.getSelectedItemCnt() > 0) {
			MainActivity.actionMode.setTitle(shrinkAfterSlash(adapter.getSelectedItemCnt() + " / "
					+ adapter.getAppItemCount()));
			MainActivity.actionMode.setSubtitle(AppUtils.formatTotalSize(adapter.getSelectedItemList()));
			if (adapter.getSelectedItemCnt() == adapter.getAppItemCount()) {
				menuItem.setTitle(R.string.deselect_all);
				menuItem.setIcon(R.drawable.ic_deselect_all_white);
			} else {
				menuItem.setTitle(R.string.select_all);
				menuItem.setIcon(R.drawable.ic_select_all_white);
			}
		} else {
			MainActivity.actionMode.setTitle("");
			MainActivity.actionMode.setSubtitle("");
			menuItem.setTitle(R.string.select_all);
			menuItem.setIcon(R.drawable.ic_select_all_white);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// Ignored in selection mode. Otherwise the row's on-screen bounds go to
		// IconDisplayActivity as its start rectangle, along with the same APP_TYPE value 2 used
		// for every launch from this tab.
		if (!selectionMode) {
			Rect bounds = new Rect();
			view.getGlobalVisibleRect(bounds);
			Intent i = new Intent(getActivity(), IconDisplayActivity.class);
			i.putExtra("APP_TYPE", 2);
			i.putExtra("START_BOUND_RECT", bounds);
			i.putExtra("APP_INFO", adapter.getItem(position));
			AppUtils.startActivityFromIcon(getActivity(), i);
		}
	}

	@Override
	public void onIconLongClick(int position, View row) {
		if (!adapter.hoverAniIsRunning()) {
			if (adapter.getLastHoverShowedPos() == position) {
				adapter.hideHover(row, position, true);
			} else {
				if (adapter.isAnyHoverShowed()) {
					hideLastHover(true);
				}
				adapter.showHover(row, position, true);
			}
		}
	}

	@Override
	public void onMenuActionClick(MenuAction menuAction) {
		// With nothing selected, only a message is shown and the action mode stays open. Each
		// action works on the current selection before notifyAfterAction ends the mode, because
		// onDestroyActionMode deselects every row.
		if (adapter.getSelectedItemCnt() == 0) {
			MainActivity.showMessage(R.string.nothing_selected);
		} else if (menuAction.label.equalsIgnoreCase("ACT_MENU_SHARE")) {
			shareDialog = ShareDialogs.shareApps(getActivity(), adapter.getSelectedItemList(), 2);
			notifyAfterAction();
		} else if (menuAction.label.equalsIgnoreCase("ACT_MENU_DELETE")) {
			adapter.deleteSelectedItems();
			notifyAfterAction();
		} else if (menuAction.label.equalsIgnoreCase("ACT_MENU_LOCK")) {
			adapter.lockSelectedItems();
			notifyAfterAction();
		} else if (menuAction.label.equalsIgnoreCase("ACT_MENU_UNLOCK")) {
			adapter.unlockSelectedItems();
			notifyAfterAction();
		}
	}

	// Older platforms get the call delayed by half a second.
	private void notifyAfterAction() {
		// The delayed post goes through handler, so onDestroy's removeCallbacksAndMessages drops
		// it if the fragment is destroyed first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			MainActivity.finishActionMode();
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MainActivity.finishActionMode();
				}
			}, 500);
		}
	}

	@Override
	public void onMoreAction(DialogInterface dialog, int which, AppInfo item) {
		if (which == 1) {
			AppUtils.openInMarket(getActivity(), item);
		} else if (which == 2) {
			shareDialog = ShareDialogs.shareApp(getActivity(), item, 2);
		} else if (which == 0) {
			AppUtils.showAppDetails(getActivity(), item.packageName);
		}
	}
	
	/**
	 * Adapter positions map to child views by subtracting the first visible position. For example,
	 * a hover at 15 with row 12 first on screen is child 3. A hover that is scrolled off screen is
	 * not touched here.
	 */
	public void hideLastHover(boolean animate) {
		int lastHoverShowedPosition = adapter.getLastHoverShowedPos();
		if (lastHoverShowedPosition >= listView.getFirstVisiblePosition()
				&& lastHoverShowedPosition <= listView.getLastVisiblePosition()) {
			View hoverListItem = listView.getChildAt(lastHoverShowedPosition
					- listView.getFirstVisiblePosition());
			adapter.hideHover(hoverListItem, lastHoverShowedPosition, animate);
		}
	}

	@Override
	public void onSelectionItemClick(DialogInterface dialog, int which, int position) {
		switch (which) {
		// Cases 2 and 3 walk from the chosen row to the end of the adapter, while cases 0 and 1
		// walk from row 1 up to and including it. Cases 2 and 0 select unselected rows, and 3 and 1
		// deselect selected rows.
		case 2:
			for (int i = position; i < adapter.getCount(); i++) {
				if (!adapter.getItem(i).selected) {
					adapter.setSelectedItem(i, true, false);
				}
			}
			break;
		case 3:
			for (int i = position; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).selected) {
					adapter.setSelectedItem(i, false, false);
				}
			}
			break;
		case 0:
			for (int i = 1; i <= position; i++) {
				if (!adapter.getItem(i).selected) {
					adapter.setSelectedItem(i, true, false);
				}
			}
			break;
		case 1:
			for (int i = 1; i <= position; i++) {
				if (adapter.getItem(i).selected) {
					adapter.setSelectedItem(i, false, false);
				}
			}
			break;
		default:
			break;
		}
		// The title and the list are refreshed once, after the whole range has been changed,
		// rather than once per row.
		updateActionModeTitle();
		adapter.notifyDataSetChanged();
	}

	@Override
	public Loader<ArrayList<AppInfo>> onCreateLoader(int id, Bundle args) {
		// Called on the first initLoader and again on each restart. The new loader gets the
		// loading bar and list built in onCreateView, and gets this fragment as its
		// AppsLoadedListener so queued updates are merged into its result.
		loader = new BackupAppListLoader(getActivity(), loadingBar, listView, this);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<AppInfo>> loader, ArrayList<AppInfo> data) {
		// The previous list is emptied before the loader's list replaces it. The new list is
		// sorted in place before the adapter receives it.
		appList.clear();
		appList = data;
		AppUtils.sortAppList(appContext, appList);
		adapter.setDataSource(appList);
		// On every change the empty view is updated and any hover is hidden without animation,
		// since rows may have moved under it. The observer of an earlier load is replaced.
		if (dataSetObserver != null) {
			adapter.unregisterDataSetObserver(dataSetObserver);
		}
		dataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				updateEmptyView();
				if (adapter.isAnyHoverShowed()) {
					hideLastHover(false);
				}
				adapter.getBackupAppListDataSetChangedListener().onBackupAppListDataSetChanged();
			}
		};
		adapter.registerDataSetObserver(dataSetObserver);
		// Each data change and the first load notify this listener, which is the context cast to
		// AppListDataSetChangedListener. The cast throws if the context does not implement that
		// interface.
		adapter.setBackupAppListDataSetChangedListener((AppListDataSetChangedListener) appContext);
		// The scroll indicator mode follows the current sort type, so the popup shows the field
		// the list is ordered by.
		setIndexMode(AppUtils.getSortType(appContext));
		adapter.notifyDataSetChanged();
		updateEmptyView();
		adapter.getBackupAppListDataSetChangedListener().onBackupAppListDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<AppInfo>> loader) {
		// Detaches the adapter from the list so it no longer shows rows from the reset loader's
		// data.
		if (listView != null) {
			listView.setAdapter(null);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tab adds no options menu of its own. Loading starts here, after onCreateView has
		// built the views the loader needs.
		setHasOptionsMenu(false);
		setMenuVisibility(false);
		initLoader();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Changes are applied only when no load is running. Each app replaces its match in the full
	 * list, found by findAppIndex, or is appended. When a one-app event adds a new app that sorts
	 * to row 7, pendingScrollPosition becomes 7.
	 */
	public void onEventMainThread(AppListEvent event) {
		if (!loader.isStarted()) {
			boolean single = (event.apps.size() == 1);
			appList = adapter.getFullList();
			for (AppInfo app : event.apps) {
				int index = AppUtils.findAppIndex(app, appList);
				if (index == -1) {
					appList.add(app);
				} else {
					appList.set(index, app);
				}
				// The display list is merged separately only when it is a different list object
				// from the full list.
				if (appList != adapter.getDisplayList()) {
					ArrayList<AppInfo> displayList = adapter.getDisplayList();
					int index1 = AppUtils.findAppIndex(app, displayList);
					if (index1 == -1) {
						displayList.add(app);
					} else {
						displayList.set(index1, app);
					}
				}
			}
			// Both lists are resorted after the merge, and the scroll target is looked up in
			// whichever list is displayed, once the adapter has put its section rows back in
			// place, since list positions match display rows.
			if (appList != adapter.getDisplayList()) {
				AppUtils.sortAppList(appContext, appList);
				AppUtils.sortAppList(appContext, adapter.getDisplayList());
				adapter.notifyDataSetChanged();
				if (single) {
					pendingScrollPosition = AppUtils.findAppIndex(event.apps.get(0),
							adapter.getDisplayList());
				}
			} else {
				AppUtils.sortAppList(appContext, appList);
				adapter.notifyDataSetChanged();
				if (single) {
					pendingScrollPosition = AppUtils.findAppIndex(event.apps.get(0), appList);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			// Schedule it for processing once loading is finished.
			for (AppInfo app : event.apps) {
				// Matching by findBackupIndex, the same test onAppsLoaded uses, means a later
				// event for the same backup replaces the queued entry instead of adding a second
				// one.
				int index = AppUtils.findBackupIndex(app, pendingAppList);
				if (index == -1) {
					pendingAppList.add(app);
				} else {
					pendingAppList.set(index, app);
				}
			}
		}
	}

	/**
	 * Any open more-action or share dialog is dismissed before the lists change. applyAppAdded and
	 * applyAppRemoved report whether they changed a list, and only then is that list resorted and
	 * the adapter notified.
	 */
	public void onEventMainThread(AppStatusEvent event) {
		AppUtils.dismissDialog(moreActionDialog);
		AppUtils.dismissDialog(shareDialog);
		if (!loader.isStarted()) {
			boolean changed = false;
			appList = adapter.getFullList();
			if (event.type == EventType.APP_ADDED) {
				if (AppUtils.applyAppAdded(event.app, appList)) {
					AppUtils.sortAppList(getActivity(), appList);
					changed = true;
				}
				if (appList != adapter.getDisplayList()) {
					if (AppUtils.applyAppAdded(event.app, adapter.getDisplayList())) {
						AppUtils.sortAppList(getActivity(), adapter.getDisplayList());
						changed = true;
					}
				}
				if (changed) {
					adapter.notifyDataSetChanged();
				}
			} else if (event.type == EventType.APP_REMOVED) {
				appList = adapter.getFullList();
				if (AppUtils.applyAppRemoved(event.app, appList)) {
					AppUtils.sortAppList(getActivity(), appList);
					changed = true;
				}
				if (appList != adapter.getDisplayList()) {
					if (AppUtils.applyAppRemoved(event.app, adapter.getDisplayList())) {
						AppUtils.sortAppList(getActivity(), adapter.getDisplayList());
						changed = true;
					}
				}
				if (changed) {
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			if (event.type == EventType.APP_ADDED) {
			} else if (event.type == EventType.APP_REMOVED) {

			}
		}
	}

	/**
	 * Locked backups keep their row, and only unlocked ones are removed from the adapter.
	 */
	public void onEventMainThread(AppEvent event) {
		if (!event.app.locked) {
			adapter.removeItem(event.app);
		}
	}

	/**
	 * Jumps to the pending row, then waits 500 ms before shaking it, giving the list time to lay
	 * out that row. The null check covers a row that is still not a child view.
	 */
	public void onEventMainThread(RefreshEvent event) {
		if (pendingScrollPosition != -1) {
			listView.setSelection(pendingScrollPosition);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					View v = listView
							.getChildAt(pendingScrollPosition - listView.getFirstVisiblePosition());
					if (v != null) {
						v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
					}
				}
			}, 500);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued indicator hides, shakes and delayed action-mode finishes are removed before the
		// fields they read are set to null. Clearing the static fields means the next getInstance
		// call creates a new fragment.
		handler.removeCallbacksAndMessages(null);
		if (!loader.isStarted()) {
			loader.cancelLoad();
		}
		if (adapter != null && dataSetObserver != null) {
			adapter.unregisterDataSetObserver(dataSetObserver);
			adapter = null;
		}
		appList = null;
		loader = null;
		appContext = null;
		listView = null;
		instance = null;
		selectionMode = false;
		// Pairs with the EventBus registration made in onCreate(Bundle).
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		AppInfo item = adapter.getItem(position);
		if (item != null && !AppUtils.isPlaceholderItem(item)) {
			if (AppUtils.isSectionHeader(item)) {
				if (selectionMode) {
					// findSectionEnd yields "end-checked". For example, "12-true" means the
					// section's last row is 12 and the section is checked, so selected rows from
					// position+1 to 12 are deselected. "12-false" selects the unselected ones
					// instead. Any other format makes the parsing below throw.
					String section = adapter.findSectionEnd(position);
					String[] parts = section.split("-");
					int end = Integer.parseInt(parts[0]);
					boolean checked = Boolean.parseBoolean(parts[1]);
					if (checked) {
						for (int i = position + 1; i <= end; i++) {
							if (adapter.getItem(i).selected) {
								adapter.setSelectedItem(i, false, false);
							}
						}
					} else {
						for (int i = position + 1; i <= end; i++) {
							if (!adapter.getItem(i).selected) {
								adapter.setSelectedItem(i, true, false);
							}
						}
					}
					updateActionModeTitle();
					adapter.notifyDataSetChanged();
				} else {
					listView.setSelection(position);
				}
			} else if (AppUtils.isAppItem(item)) {
				if (selectionMode) {
					adapter.toggleSelection(position, true);
					updateActionModeTitle();
				} else {
					if (!adapter.hoverAniIsRunning()) {
						if (adapter.getLastHoverShowedPos() == position) {
							adapter.hideHover(v, position, true);
						} else {
							final AppInfo info = item;
							Intent intent = new Intent(getActivity(), AppDetailActivity.class);
							intent.putExtra("APP_TYPE", 2);
							intent.putExtra("APP_INFO", info);
							if (AppUtils.isRevealEnabled(getActivity())) {
								intent.putExtra("REVEAL_START_POSITION",
										AppUtils.getRevealStartPosition(v));
								startActivity(intent);
								getActivity().overridePendingTransition(0, 0);
							} else {
								AppUtils.startActivityAnimated(getActivity(), intent);
							}
						}
					}
				}
			}
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onItemChanged(final int action, final int pos, final AppInfo info) {
		// action is the id of the control pressed inside a row. The more and send actions go
		// through ClickThrottle, so a quick double tap does not open two dialogs.
		switch (action) {
		case R.id.more:
			if (ClickThrottle.isAllowedClick()) {
				moreActionDialog = new MoreActionDialogFragment();
				moreActionDialog.configure(info, 2, true, this);
				moreActionDialog.show(getActivity().getSupportFragmentManager(), MoreActionDialogFragment.TAG);
			}
			break;
		case R.id.delete:
			// Only unlocked rows that are currently visible can be swiped away. A row scrolled off
			// screen has no child view and is skipped.
			if (!info.locked) {
				View view = listView.getChildAt(pos - listView.getFirstVisiblePosition());
				if (view != null) {
					swipeAwayItem(view, pos);
				}
			}
			break;
		case R.id.lock: {
			View view = listView.getChildAt(pos - listView.getFirstVisiblePosition());
			if (view != null) {
				ImageView lockImageView = (ImageView) view.findViewById(R.id.lockImageView);
				TextView lockTextView = (TextView) view.findViewById(R.id.lockTextview);
				final TextView uninstallTxt = (TextView) view.findViewById(R.id.uninstallTxt);
				View deleteActionView = view.findViewById(R.id.delete);
				// Unlocking removes the stored lock, shows the delete control again and restores
				// the status symbol. For INSTALLED_SAME_VER that symbol is animated out and
				// hidden, and for other categories it is animated in. Locking changes the row only
				// if the insert reports success.
				if (info.locked) {
					DaoManager.deleteBkAppLock(getActivity(), info.backupFilePath);
					info.locked = false;
					lockTextView.setText(R.string.lock);
					lockImageView.setImageResource(R.drawable.lock);
					deleteActionView.setVisibility(View.VISIBLE);
					uninstallTxt.setText(info.category.symbol);
					if (info.category == InstallStatusDisplay.INSTALLED_SAME_VER) {
						uninstallTxt.clearAnimation();
						Animation scaleX = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_x_exit);
						scaleX.setDuration(200);
						scaleX.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								uninstallTxt.setVisibility(View.GONE);
							}
						});
						uninstallTxt.startAnimation(scaleX);
					} else {
						uninstallTxt.clearAnimation();
						uninstallTxt.setVisibility(View.VISIBLE);
						Animation scaleX = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_x_entry);
						scaleX.setDuration(200);
						uninstallTxt.startAnimation(scaleX);
					}
				} else if (DaoManager.insertBkAppLockName(getActivity(), info.backupFilePath)) {
					info.locked = true;
					lockTextView.setText(R.string.unlock);
					lockImageView.setImageResource(R.drawable.unlock);
					deleteActionView.setVisibility(View.GONE);
					uninstallTxt.setText(R.string.locked);
					uninstallTxt.setVisibility(View.VISIBLE);
					uninstallTxt.clearAnimation();
					Animation scaleX = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_x_entry);
					scaleX.setDuration(200);
					uninstallTxt.startAnimation(scaleX);
				}
			}
			break;
		}
		case R.id.send:
			if (ClickThrottle.isAllowedClick()) {
				shareDialog = ShareDialogs.shareApp(getActivity(), info, 2);
			}
			break;
		case R.id.details:
			AppUtils.showAppDetails(getActivity(), info.packageName);
			break;
		case R.id.launch:
			// The app's own package is never launched, and a message is shown instead. A failed
			// launch shows a separate message.
			if (AppPaths.ownPackageName.equals(info.packageName)) {
				MainActivity.showMessage(R.string.launch_myself);
			} else {
				if (!AppUtils.launchApp(getActivity(), info)) {
					MainActivity.showMessage(R.string.launch_fail);
				}
			}
			break;
		case R.id.install:
			// Installs from apkFilePath when the item has no backup path, and from the backup file
			// otherwise.
			if (TextUtils.isEmpty(info.backupFilePath)) {
				AppUtils.installApk(getActivity(), info.apkFilePath);
			} else {
				AppUtils.installApk(getActivity(), info.backupFilePath);
			}
			break;
		case R.id.market:
			AppUtils.openInMarket(getActivity(), info);
			break;
		default:
			break;
		}
	}

	/**
	 * Kept so that the AppStatusEvent handler can dismiss an open share dialog.
	 */
	private ShareDialogFragment shareDialog;

	// Animate the removal of one item from the list
	private void animateRemoveItem(final View localView, final int pos,
			final AppInfo mPendingRemoveApp) {
		// The height is captured before the animation starts, and each frame shrinks the row in
		// proportion to the animation time. For example, a 120 px row at time 0.25 is 90 px tall.
		// At time 1 the row is set to GONE.
		final int origHeight = localView.getMeasuredHeight();
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					localView.setVisibility(View.GONE);
				} else {
					com.nineoldandroids.view.ViewHelper.setAlpha(localView, 0.0F);
					localView.getLayoutParams().height = origHeight
							- (int) (origHeight * interpolatedTime);
					localView.requestLayout();
					animating = true;
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				((BackupAppItemHolder) localView.getTag()).needInflate = true;
				// The backup file is deleted with commons-io deleteQuietly, which reports no
				// error. The row is then removed and animating is cleared so another swipe can
				// start.
				org.apache.commons.io.FileUtils.deleteQuietly(new File(mPendingRemoveApp.backupFilePath));
				adapter.removeItemAtPosition(pos);
				animating = false;
			}
		});
		a.setDuration(200);
		localView.startAnimation(a);
	}

	/**
	 * True from the start of a swipe until its row has been removed. While it is true,
	 * swipeAwayItem ignores further requests.
	 */
	boolean animating = false;

	/**
	 * Slides the row right by its own width and fades it out over 250 ms. On Honeycomb and later
	 * the gap then collapses through animateRemoveItem. On older platforms the row's alpha and
	 * offset are restored at once, then the file is deleted and the row removed.
	 */
	private void swipeAwayItem(final View view, final int position) {
		if (!animating) {
			animating = true;
			com.nineoldandroids.view.ViewPropertyAnimator.animate(view).translationX(view.getMeasuredWidth()).alpha(0.0F).setDuration(250L).setListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						animateRemoveItem(view, position, adapter.getItem(position));
					} else {
						((BackupAppItemHolder) view.getTag()).needInflate = true;
						com.nineoldandroids.view.ViewHelper.setAlpha(view, 1.0F);
						com.nineoldandroids.view.ViewHelper.setTranslationX(view, 0.0F);
						org.apache.commons.io.FileUtils.deleteQuietly(new File(adapter.getItem(position).backupFilePath));
						adapter.removeItemAtPosition(position);
						animating = false;
					}
				}
			});
		}
	}

	@Override
	public void onAppsLoaded(ArrayList<AppInfo> apps) {
		if (!pendingAppList.isEmpty()) {
			for (int i = 0; i < pendingAppList.size(); i++) {
				int index = AppUtils.findBackupIndex(pendingAppList.get(i), apps);
				if (index == -1) {
					apps.add(pendingAppList.get(i));
				} else {
					apps.set(index, pendingAppList.get(i));
				}
			}
			pendingAppList.clear();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			scrolling = false;
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
		case SCROLL_STATE_FLING:
			scrolling = true;
			if (adapter.isAnyHoverShowed()) {
				hideLastHover(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The scrolling flag keeps onScroll calls that come from layout, rather than from the
		// user, from showing an indicator. Rows that isScrollIndexSkipped rejects leave the
		// indicator unchanged.
		if (adapter != null && scrolling) {
			AppInfo item = adapter.getItem(firstVisibleItem);
			if (item == null || AppUtils.isScrollIndexSkipped(item)) {
				return;
			}
			switch (indexMode) {
			case 0:
			case 1:
				// In letter modes the first character is upper-cased in the default locale. For
				// example, a name starting with "m" shows "M".
				char header = item.appName.charAt(0);
				centralPopText.setText(Character.valueOf(header).toString().toUpperCase(Locale.getDefault()));
				centralPopText.clearAnimation();
				centralPopText.setVisibility(View.VISIBLE);
				break;
			case 2:
			case 3:
				topPopText.setText(item.appSizeStr);
				topPopText.clearAnimation();
				topPopText.setVisibility(View.VISIBLE);
				break;
			case 4:
			case 5:
				topPopText.setText(item.backupExtra);
				topPopText.clearAnimation();
				topPopText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			indicatorShown = true;
			// Reposting the hide task on every scroll keeps the indicator visible until one second
			// after the last scroll callback.
			handler.removeCallbacks(hideIndicatorTask);
			handler.postDelayed(hideIndicatorTask, 1000);
		}
	}
}
