/*
 * Shows the user's installed apps in an expandable slide list and handles the row actions,
 * long-press selection mode, batch actions and a pop label shown while scrolling. One static
 * instance and context come from getInstance(). onCreateView() wires the list, and setAppList()
 * must run after it to build the adapter. The EventBus is registered in onActivityCreated() and
 * released in onDestroy(), which also clears every static field. A long press starts selection
 * mode, and clicks then toggle rows. Menu actions work on the adapter's selected list, and each
 * scroll shows a label chosen by sortType that HidePopTextTask hides about a second later.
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
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravo.slideexpandable.library.ActionSlideExpandableListView;
import com.braravo.slideexpandable.library.ExpandButtonListener;
import com.braravo.www.myappmgr.material.AppDetailActivity;
import com.braravo.www.myappmgr.material.IconDisplayActivity;
import com.braravo.www.myappmgr.material.MainActivity;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.adapters.DataChangeListener;
import com.braravo.www.myappmgr.material.adapters.UserAppListAdapter;
import com.braravo.www.myappmgr.material.listener.ItemClickListener;
import com.braravo.www.myappmgr.material.listener.MenuActionListener;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.event.AppListUpdateEvent;
import com.braravo.www.myappmgr.material.event.AppStatusEvent;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.MenuAction;
import com.braravo.www.myappmgr.material.utils.ShareDialogs;

import java.util.ArrayList;
import java.util.Locale;

/**
 * All list, dialog and menu callbacks route here, so each one reads the shared adapter and the
 * static selectionMode flag.
 */
public class UserAppsTabFragment extends BaseFrag implements
		AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener,
		ExpandButtonListener, MoreActionListener, MenuActionListener, SelectionDialogClickListener, ItemClickListener {
	/**
	 * Single shared instance handed out by getInstance(); onDestroy() sets it back to null so the
	 * next call builds a new fragment.
	 */
	private static UserAppsTabFragment instance = null;
	/**
	 * Replaced on every getInstance() call; setAppList() casts it to DataChangeListener, so the
	 * context passed in must implement that interface.
	 */
	static Context appContext;
	/**
	 * Static so the static scrollToRevealItem() can reach it; it is null before onCreateView() and
	 * after onDestroy().
	 */
	private static ActionSlideExpandableListView listView;
	String ownPackageName = "";
	public UserAppListAdapter adapter;
	TextView topPopText, centralPopText;
	private View emptyView;
	private SelectionDialogFragment selectionDialog;
	MoreActionDialogFragment moreActionDialog;
	private ShareDialogFragment shareDialog;
	/** Current sort type; decides which pop text is shown while scrolling. */
	private int sortType = 0;
	/**
	 * One shared task object, so removeCallbacks(hidePopTask) in onScroll() cancels the hide that
	 * is still pending before a new one is posted.
	 */
	private HidePopTextTask hidePopTask = new HidePopTextTask(
			this);
	/**
	 * onDestroy() clears every callback posted here, both pending hides and delayed action-mode
	 * finishes.
	 */
	private Handler handler = new Handler();
	/** Action mode flag */
	public static boolean selectionMode = false;
	/**
	 * Set in onScroll(); fadeOutPopText() animates only while it is true.
	 */
	boolean popVisible = false;
	/**
	 * Updated only in onScrollStateChanged(); onScroll() changes the pop text only while it is
	 * true, so scroll callbacks that arrive while idle do nothing.
	 */
	private boolean scrolling = false;
	private DataSetObserver dataSetObserver;



	/**
	 * Fades whichever pop label is showing over 350 ms, checking the top label first;
	 * PopTextFadeOutListener receives the end of the animation, and if neither label is shown
	 * nothing runs.
	 */
	final void fadeOutPopText() {
		if (popVisible) {
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(350);
			fadeOut.setAnimationListener(new PopTextFadeOutListener(this));
			if (topPopText.isShown()) {
				topPopText.startAnimation(fadeOut);
			} else if (centralPopText.isShown()) {
				centralPopText.startAnimation(fadeOut);
			}
		}
	}

	/**
	 * On API 11 and above the batch refresh runs at once. Below that it is delayed 500 ms on the
	 * handler, and onDestroy() drops it if still pending.
	 */
	private void refreshMainList() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			MainActivity.finishActionMode();
		} else {
			// The posted task is dropped by removeCallbacksAndMessages in onDestroy() if the
			// fragment dies within the 500 ms.
			handler.postDelayed(new FinishActionModeTask(this), 500);
		}
	}

	/**
	 * Synchronized so concurrent callers share one instance; the context is overwritten even when
	 * the instance already exists.
	 */
	public static synchronized UserAppsTabFragment getInstance(Context context) {
		if (instance == null) {
			instance = new UserAppsTabFragment();
		}
		appContext = context;
		return instance;
	}

	/**
	 * 滑动listview到某个位置, 使其可见
	 * @param itemScreenTop itemView在屏幕上y轴方向的top
	 */
	public static void scrollToRevealItem(int itemScreenTop) {

		//listview本身的Y轴Top位为
		int[] location = new int[2];
		listView.getLocationOnScreen(location);

		//注意: 在scrollBy调用的时候, 参数会被统一追加到listview自身的scrollY上
		int scrollToY = itemScreenTop - (location[1] + listView.getMeasuredHeight());
		if(scrollToY > 0){
			// Card padding and both elevations are added so the card is scrolled fully clear of
			// the bottom edge, not just its top line.
			scrollToY += appContext.getResources()
					.getDimensionPixelSize(R.dimen.card_content_padding) +
				appContext.getResources()
					.getDimensionPixelSize(R.dimen.card_elevation) +
				appContext.getResources()
					.getDimensionPixelSize(R.dimen.card_max_elevation);
			listView.smoothScrollBy(scrollToY, 800);

		}

	}

	private void startSelectionMode(int pos) {
		// Starts the action mode with SelectionActionModeCallback as its callback, then selects the
		// long-pressed row and refreshes the title.
		MainActivity.actionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(new SelectionActionModeCallback(this));
		adapter.setSelectedItem(pos, true, true);
		updateActionModeTitle();
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Requires a live action mode with a menu_selection item. With 3 of 10 rows selected, "3 / 10"
	 * goes through shrinkAfterSlash, the subtitle shows the total size of the selection, and the
	 * menu offers select-all; only when all 10 are selected does it switch to deselect-all.
	 */
	public void updateActionModeTitle() {
		MenuItem selectionItem = MainActivity.actionMode
				.getMenu().findItem(R.id.menu_selection);
		if (adapter.getSelectedItemCnt() > 0) {
			MainActivity.actionMode.setTitle(BaseFrag
					.shrinkAfterSlash(adapter.getSelectedItemCnt() + " / "
							+ adapter.getCount()));
			MainActivity.actionMode.setSubtitle(AppUtils.formatTotalSize(adapter.getSelectedItemList()));
			if (adapter.getSelectedItemCnt() == adapter.getCount()) {
				selectionItem.setTitle(R.string.deselect_all);
				selectionItem
						.setIcon(R.drawable.ic_deselect_all_white);
			} else {
				selectionItem.setTitle(R.string.select_all);
				selectionItem
						.setIcon(R.drawable.ic_select_all_white);
			}
		} else {
			// With nothing selected the title and subtitle are blanked and the menu item goes back
			// to select-all.
			MainActivity.actionMode.setTitle("");
			MainActivity.actionMode.setSubtitle("");
			selectionItem.setTitle(R.string.select_all);
			selectionItem
					.setIcon(R.drawable.ic_select_all_white);
		}
	}

	public void scrollToTop() {
		listView.smoothScrollToPosition(0);
	}

	// === LIFECYCLE METHODS ===

	@Override
	public String getTitle() {
		String ret;
		// The count is appended only once an adapter exists and is non-empty, for example "(12)";
		// before setAppList() only the plain label is returned.
		if (adapter == null || adapter.getCount() == 0) {
			ret = appContext.getString(R.string.user_apps);
		} else {
			ret = appContext.getString(R.string.user_apps) + " ("
					+ adapter.getCount() + ")";
		}
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ownPackageName = AppUtils.getOwnPackageInfo(getActivity()).packageName;
		View v = inflater.inflate(
				R.layout.user_app_slide_expandable_list, container,
				false);
		listView = (ActionSlideExpandableListView) v
				.findViewById(android.R.id.list);
		// One listener serves all five action layouts inside every expanded row.
		listView.setItemActionListener(new UserAppRowActionListener(this), R.id.openActionLayout,
				R.id.infoActionLayout, R.id.backupActionLayout,
				R.id.uninstallActionLayout, R.id.moreActionLayout);
		listView.setOnScrollListener(this);
		listView.setOnItemLongClickListener(this);
		topPopText = (TextView) v.findViewById(R.id.topPopTextView);
		centralPopText = (TextView) v.findViewById(R.id.centralPopTextView);
		emptyView = v.findViewById(R.id.emptyView);

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(false);
		setMenuVisibility(false);
		// Registration here enables onEventMainThread(); the matching unregister is in
		// onDestroy().
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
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
		// Drops any pending hide-pop and finish-action-mode tasks so none runs after destruction.
		handler.removeCallbacksAndMessages(null);
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		if (adapter != null) {
			// The observer is unregistered before the adapter reference is dropped.
			adapter.unregisterDataSetObserver(dataSetObserver);
		}

		// Clearing the static fields lets the next getInstance() start fresh and resets selection
		// mode for the new instance.
		adapter = null;
		listView = null;
		appContext = null;
		instance = null;
		selectionMode = false;
	}

	// === EVENT METHODS/CALLBACKS METHODS ===

	/**
	 * EventBus callback
	 */
	@SuppressWarnings("incomplete-switch")
	public void onEventMainThread(AppStatusEvent event) {
		// Any app added or removed closes all three dialogs this fragment may have open; other
		// event types are ignored.
		switch (event.type) {
		case APP_ADDED:
		case APP_REMOVED:
			AppUtils.dismissDialog(moreActionDialog);
			AppUtils.dismissDialog(selectionDialog);
			AppUtils.dismissDialog(shareDialog);
			break;
		}
	}

	@Override
	public void onExpendButtonClick(int position, boolean view, View v) {
		// When the row is being expanded, the open action is shown only if the app can be
		// launched, otherwise it is removed from the layout.
		if (view) {
			AppInfo appForList = adapter.getItem(position);
			View openLayout = v.findViewById(R.id.openActionLayout);
			if (AppUtils.canLaunch(appContext,
					appForList)) {
				openLayout.setVisibility(View.VISIBLE);
			} else {
				openLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onMoreAction(DialogInterface dialogInterface, int which,
			AppInfo appForList) {
		// Choice 1 opens the app's market page and 2 opens the share dialog; the dialog is kept so
		// app add/remove events can dismiss it, and any other value does nothing.
		if (which == 1) {
			AppUtils.openInMarket(getActivity(), appForList);
		} else if (which == 2) {
			shareDialog = ShareDialogs.shareApp(getActivity(), appForList, 0);
		}
	}

	@Override
	public void onSelectionItemClick(DialogInterface dialogInterface, int which,
			int clickedPosition) {
		// Both ranges include the clicked row. With clickedPosition 3, "above" covers rows 0 to 3
		// and "below" covers 3 to count-1. The title and list are refreshed once after the loop,
		// not per row.
		switch (which) {
		case 0:// select all above
			for (int i = 0; i <= clickedPosition; i++) {
				if (!adapter.getItem(i).selected) {
					adapter.setSelectedItem(i, true, false);
				}
			}
			break;
		case 1:// deselect all above
			for (int i = 0; i <= clickedPosition; i++) {
				if (adapter
						.getItem(i).selected) {
					adapter.setSelectedItem(i, false, false);
				}
			}
			break;
		case 2:// select all below
			for (int i = clickedPosition; i < adapter.getCount(); i++) {
				if (!adapter
						.getItem(i).selected) {
					adapter.setSelectedItem(i, true, false);
				}
			}
			break;
		case 3:// deselect all below
			for (int i = clickedPosition; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).selected) {
					adapter.setSelectedItem(i, false, false);
				}
			}
			break;
		}
		updateActionModeTitle();
		adapter.notifyDataSetChanged();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onItemClick(View row, int pos) {
		// Ignored in selection mode. Otherwise the row's on-screen rectangle is passed as the
		// start bound for the icon screen's opening animation.
		if (!selectionMode) {
			Rect rect = new Rect();
			row.getGlobalVisibleRect(rect);
			Intent intent = new Intent(getActivity(),
					IconDisplayActivity.class);
			intent.putExtra("APP_TYPE", 0);
			intent.putExtra("START_BOUND_RECT", rect);
			intent.putExtra("APP_INFO",
					adapter.getItem(pos));
			AppUtils.startActivityFromIcon(getActivity(), intent);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// In selection mode a click toggles that row instead of opening details.
		if (selectionMode) {
			adapter.toggleSelection(position, true);
			updateActionModeTitle();
		} else {
			AppInfo app = adapter.getItem(position);
			Intent intent = new Intent(getActivity(), AppDetailActivity.class);
			intent.putExtra("APP_TYPE", 0);
			intent.putExtra("APP_INFO", app);
			// The reveal path passes the start position and turns off the default transition with
			// (0, 0); otherwise the animated helper starts the activity.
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

	@Override
	public void onMenuActionClick(MenuAction menuItem) {
		// Labels must match those built in SelectionActionModeCallback and are compared ignoring case.
		// Every action shows a message and stops when nothing is selected.
		if (menuItem.label.equalsIgnoreCase("ACT_MENU_BACKUP")) {
			if (adapter.getSelectedItemCnt() == 0) {
				MainActivity.showMessage(R.string.nothing_selected);
			} else {
				de.greenrobot.event.EventBus.getDefault()
						.post(new AppListUpdateEvent(adapter
								.getSelectedItemList(), false));
			}
		} else if (menuItem.label.equalsIgnoreCase("ACT_MENU_SHARE")) {
			if (adapter.getSelectedItemCnt() == 0) {
				MainActivity.showMessage(R.string.nothing_selected);
			} else {
				shareDialog = ShareDialogs.shareApps(getActivity(),
						adapter.getSelectedItemList(), 0);
				// Share and uninstall both end the action mode through refreshMainList(); backup
				// only posts the event.
				refreshMainList();
			}
		} else if (menuItem.label
				.equalsIgnoreCase("ACT_MENU_UNINSTALL")) {
			if (adapter.getSelectedItemCnt() == 0) {
				MainActivity.showMessage(R.string.nothing_selected);
			} else {
				ArrayList<AppInfo> selectedList = adapter
						.getSelectedItemList();
				// An uninstall is requested for each selected app in list order.
				for (int i = 0; i < selectedList.size(); i++) {
					AppInfo app = selectedList.get(i);
					AppUtils.uninstallApp(getActivity(), app);
				}
				refreshMainList();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> l, View v, int pos, long id) {
		// Outside selection mode a long press starts it. Inside it, the range dialog opens only
		// when the list has more than one row; with a single row false is returned and the press
		// is not consumed.
		boolean ret = true;
		if (selectionMode) {
			if (adapter.getCount() > 1) {
				selectionDialog = new SelectionDialogFragment();
				selectionDialog
						.configure(adapter.getItem(pos), pos,
								pos == 0, pos == adapter.getCount() - 1,
								UserAppsTabFragment.this,
								AppUtils.getAppIcon(
										getActivity(),
										adapter.getItem(pos).packageName));
				selectionDialog.show(getActivity().getSupportFragmentManager(),
						"SelectiongDialogFragment");
			} else {
				ret = false;
			}
		} else {
			startSelectionMode(pos);
		}
		return ret;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The adapter is null until setAppList() runs, so early scroll callbacks are skipped.
		if (adapter != null && scrolling) {
			AppInfo app = adapter.getItem(firstVisibleItem);
			if (app != null) {
				// Sort types 0–1 show the first letter in the centre. Types 2–3 show the size
				// and 4–5 last-modified time at the top. Other values update no text but still
				// schedule the hide.
				switch (sortType) {
				case 0:
				case 1:
					// Only the first character is shown, upper-cased in the default locale; for
					// example "maps" shows "M".
					char firstLetter = app.appName.charAt(0);
					String firstLetterStr = String.valueOf(firstLetter)
							.toUpperCase(Locale.getDefault());
					centralPopText.setText(firstLetterStr);
					centralPopText.clearAnimation();
					centralPopText.setVisibility(View.VISIBLE);
					break;
				case 2:
				case 3:
					topPopText.setText(app.appSizeStr);
					topPopText.clearAnimation();
					topPopText.setVisibility(View.VISIBLE);
					break;
				case 4:
				case 5:
					topPopText.setText(app.lastModifiedTimeStr);
					topPopText.clearAnimation();
					topPopText.setVisibility(View.VISIBLE);
					break;
				}
				popVisible = true;
				// Removing before posting keeps the hide one second after the latest scroll
				// update, so continuous scrolling keeps postponing it.
				handler.removeCallbacks(hidePopTask);
				handler.postDelayed(hidePopTask, 1000L);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// MainActivity is told about every state change before the local flag is updated.
		MainActivity.onListScrollStateChanged();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		}
	}

	// === PUBLIC METHODS ===

	public void filterApps(String query) {
		// Filter.filter runs the filtering on a worker thread and publishes the result to the
		// adapter later, so the list changes after this returns.
		adapter.getFilter().filter(query);
	}

	/**
	 * Needs onCreateView() to have run, since listView and emptyView are used. Each call replaces
	 * the adapter and creates a new observer for onDestroy() to unregister.
	 */
	public void setAppList(ArrayList<AppInfo> pkgList) {
		adapter = new UserAppListAdapter(getActivity(),
				R.layout.user_app_expandable_list_item, 0,
				pkgList, this);
		adapter.setUserAppListDataSetChangedListener((DataChangeListener) appContext);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnExpendButtonClickListener(this);
		dataSetObserver = new UserAppListObserver(this);
		adapter.registerDataSetObserver(dataSetObserver);
	}

	public void collapseAll(boolean animation) {
		listView.collapse(animation);
	}

	// === GETTER/SETTERS ===

	public ArrayList<AppInfo> getDisplayedApps() {
		return adapter.getDisplayList();
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	public int getSortType() {
		return sortType;
	}

	/**
	 * Hides the label the new sort type does not use. For example, type 3 hides the central letter
	 * and leaves the top label for sizes; values outside 0 to 5 hide neither. The views must
	 * already be created.
	 */
	public void setSortType(int newSortType) {
		sortType = newSortType;
		switch (sortType) {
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
		}
	}

}
