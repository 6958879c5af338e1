/*
 * Hosts three tabs in a ViewPager (user apps, system apps, backups), loads every installed package
 * into the database and the tab lists, and routes search, sort, broadcast and EventBus events to
 * the tabs. onCreate builds the drawer and the tabs and registers the receivers and EventBus.
 * onPostCreate then calls loadApps, and onDestroy undoes the registrations. Static fields
 * (instance, appContext, snackbar, actionMode) let other classes show messages, reload data and
 * end action mode while an activity exists. System apps are kept in sections as a flat list: a
 * title row (sectionIndex 1) followed by its app rows (sectionIndex 0).
 */
package com.braravo.www.myappmgr.material;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.braravo.www.myappmgr.material.adapters.AppListDataSetChangedListener;
import com.braravo.www.myappmgr.material.adapters.DataChangeListener;
import com.braravo.www.myappmgr.material.adapters.SysAppListAdapter;
import com.braravo.www.myappmgr.material.adapters.UserAppListAdapter;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.event.AppListUpdateEvent;
import com.braravo.www.myappmgr.material.event.MessageEvent;
import com.braravo.www.myappmgr.material.event.RefreshEvent;
import com.braravo.www.myappmgr.material.fragments.BackupAppTabFragmentV2;
import com.braravo.www.myappmgr.material.fragments.BaseFrag;
import com.braravo.www.myappmgr.material.fragments.DrawerFragment;
import com.braravo.www.myappmgr.material.fragments.SortTypeDialogFragment;
import com.braravo.www.myappmgr.material.fragments.SortTypeListItemClickListener;
import com.braravo.www.myappmgr.material.fragments.UserAppsTabFragment;
import com.braravo.www.myappmgr.material.utils.AppListSection;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.ImageLoaderHelper;
import com.braravo.www.myappmgr.material.utils.SectionTitleComparator;
import com.braravo.www.myappmgr.material.widgets.LoadingDialog;
import com.braravo.www.myappmgr.material.widgets.PagerSlidingTabStrip;
import com.nispok.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 主界面: 用户应用、系统应用和备份三个标签页, 抽屉菜单, 搜索和排序
 */
public class MainActivity extends BaseActivity implements DataChangeListener,
		AppListDataSetChangedListener, SortTypeListItemClickListener {

	/**
	 * Set in onCreate; showToast and getSnackbar use it, so an activity must have been created
	 * before they are called.
	 */
	public static Context appContext;
	public static ActionMode actionMode;
	public static Toast debugToast;
	/**
	 * The latest created activity; the static helpers that depend on it do nothing while it is
	 * null.
	 */
	private static MainActivity instance;
	private static Snackbar snackbar;

	LoadingDialog progressDialog;
	ArrayList<AppInfo> installedApps = new ArrayList<>();
	UserAppListAdapter appAdapter;
	ArrayList<AppListSection> sections = new ArrayList<>();
	SysAppListAdapter sectionAdapter;
	BackupAppTabFragmentV2 fileBrowser;
	UserAppsTabFragment userTab;
	SysAppsTabFragment sysTab;
	ViewPager pager;
	PagerSlidingTabStrip tabStrip;
	DrawerLayout drawerLayout;
	MessageHandler handler;
	/**
	 * The backup folder as of creation or the last resume; onResume compares against it to spot a
	 * change.
	 */
	private String backupDir;
	/**
	 * Every receiver registered through register, so that onDestroy can unregister all of them.
	 */
	private final ArrayList<android.content.BroadcastReceiver> receivers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		appContext = getApplicationContext();
		debugToast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
		handler = new MessageHandler(this);
		backupDir = AppUtils.getBackupDir(this);
		ImageLoaderHelper.init(appContext);
		setContentView(R.layout.activity_main);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// commitNow puts the drawer fragment in place before onCreate continues.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.drawer, DrawerFragment.getInstance(this)).commitNow();

		final BaseFrag[] tabs = {UserAppsTabFragment.getInstance(this), new SysAppsTabFragment(),
				BackupAppTabFragmentV2.getInstance(this)};
		pager = (ViewPager) findViewById(R.id.pager);
		// A limit equal to the tab count keeps every tab's view alive, so loadApps and the filters
		// can reach tabs that are not on screen.
		pager.setOffscreenPageLimit(tabs.length);
		FragmentPagerAdapter tabAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return tabs[position];
			}

			@Override
			public int getCount() {
				return tabs.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabs[position].getTitle();
			}
		};
		// 标签页先加进来, onStart 时建好视图, onPostCreate 再放入数据
		tabAdapter.startUpdate(pager);
		// 转屏后 FragmentManager 已恢复了原来的标签页, instantiateItem 交回的是那些
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = (BaseFrag) tabAdapter.instantiateItem(pager, i);
		}
		// finishUpdate commits the transaction that instantiateItem started, so the fragments are
		// added before setAdapter runs.
		tabAdapter.finishUpdate(pager);
		// The casts use the fragments instantiateItem returned, so after a rotation these fields
		// point at the restored tabs rather than the new ones built above.
		userTab = (UserAppsTabFragment) tabs[0];
		sysTab = (SysAppsTabFragment) tabs[1];
		fileBrowser = (BackupAppTabFragmentV2) tabs[2];
		pager.setAdapter(tabAdapter);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setViewPager(pager);
		register(new PackageChangeReceiver(this), Intent.ACTION_PACKAGE_ADDED,
				Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_CHANGED);
		register(new SdCardReceiver(this), Intent.ACTION_MEDIA_MOUNTED,
				Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_REMOVED);
		register(new LocaleChangeReceiver(this), Intent.ACTION_LOCALE_CHANGED);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadApps();
	}

	private void register(android.content.BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// 应用和存储卡的广播带有 data scheme
		if (!(receiver instanceof LocaleChangeReceiver)) {
			// Every receiver other than the package receiver gets the "file" scheme, so a new
			// receiver type added here would get it too.
			filter.addDataScheme(receiver instanceof PackageChangeReceiver ? "package" : "file");
		}
		registerReceiver(receiver, filter);
		receivers.add(receiver);
	}

	/**
	 * 从 PackageManager 读取所有应用, 写入数据库, 用户应用进 installedApps, 系统应用按首字母分组进 sections
	 */
	void loadApps() {
		// The database is rebuilt from scratch on each load, so it only ever holds the packages
		// found in this pass.
		DaoManager.resetDatabase(appContext);
		installedApps.clear();
		ArrayList<AppInfo> sysApps = new ArrayList<>();
		for (PackageInfo pkg : getPackageManager().getInstalledPackages(0)) {
			AppInfo app = AppUtils.getAppInfo(appContext, pkg.packageName);
			// Packages that AppUtils cannot describe are skipped: they are neither stored nor
			// listed.
			if (app == null) {
				continue;
			}
			DaoManager.insertAppInfo(appContext, app);
			(app.isSysApp ? sysApps : installedApps).add(app);
		}
		// The database is marked ready only after every insert has run.
		AppUtils.setDatabaseReady(appContext, true);
		AppUtils.sortAppList(appContext, installedApps);
		setSysApps(sysApps);
		userTab.setAppList(installedApps);
		userTab.setSortType(AppUtils.getSortType(appContext));
		// Read after setAppList and setSortType, so appAdapter is whatever adapter the tab holds
		// at that point.
		appAdapter = userTab.adapter;
		refreshStatus();
	}

	/** 系统应用按首字母分组进 sections, 每组按排序方式排好 */
	void setSysApps(ArrayList<AppInfo> sysApps) {
		// A TreeMap ordered by SectionTitleComparator fixes the order in which section titles
		// appear.
		TreeMap<String, ArrayList<AppInfo>> groups = new TreeMap<>(new SectionTitleComparator());
		for (AppInfo app : sysApps) {
			// The title is the first character, uppercased in the default locale; empty names and
			// names starting with a non-letter go under "#". E.g. "camera" files under "C" and
			// "2048" under "#".
			String title = app.appName.isEmpty() ? "#" : app.appName.substring(0, 1).toUpperCase(Locale.getDefault());
			if (!Character.isLetter(title.charAt(0))) {
				title = "#";
			}
			if (!groups.containsKey(title)) {
				groups.put(title, new ArrayList<AppInfo>());
			}
			groups.get(title).add(app);
		}
		// sections is cleared and refilled in place because SysAppsTabFragment.getTitle reads this
		// same list.
		sections.clear();
		for (String title : groups.keySet()) {
			// Each group starts with a title row (index 1, no app), followed by its apps as index
			// 0 rows carrying the same title.
			sections.add(new AppListSection(1, title, null));
			ArrayList<AppInfo> apps = groups.get(title);
			AppUtils.sortAppList(appContext, apps);
			for (AppInfo app : apps) {
				sections.add(new AppListSection(0, title, app));
			}
		}
		// A new adapter is built each time and handed to the system tab so it shows the regrouped
		// list.
		sectionAdapter = new SysAppListAdapter(this, sections);
		sysTab.setListAdapter(sectionAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 备份目录在设置里改变后, 把旧目录的 APK 移到新目录
		String dir = AppUtils.getBackupDir(this);
		// backupDir is updated right after the move task starts, so one folder change triggers
		// exactly one move.
		if (!dir.equals(backupDir)) {
			new FileMoveTask(this, backupDir, dir).execute();
			backupDir = dir;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		for (android.content.BroadcastReceiver receiver : receivers) {
			unregisterReceiver(receiver);
		}
		receivers.clear();
		// A newer activity may already have replaced instance; only the activity that set it
		// clears it and the shared snackbar.
		if (instance == this) {
			instance = null;
			snackbar = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Every keystroke filters at once; submit is left to the SearchView's default
				// handling.
				filterApps(newText);
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_sort) {
			SortTypeDialogFragment dialog = new SortTypeDialogFragment();
			Bundle args = new Bundle();
			args.putInt("SELECTED_ITEM", AppUtils.getSortType(this));
			// The group layout is offered only while the backup tab (index 2) is showing.
			args.putBoolean("SHOW_GROUP_LAYOUT", pager.getCurrentItem() == 2);
			dialog.setArguments(args);
			dialog.show(getSupportFragmentManager(), "sort");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 在当前标签页里搜索
	 */
	void filterApps(String query) {
		// An empty query clears the filter on all three tabs, not just the current one.
		if (query.isEmpty()) {
			clearFilter();
			return;
		}
		switch (pager.getCurrentItem()) {
		case 0:
			// UserAppFilter 和 SysAppFilter 只认小写的关键字
			userTab.filterApps(query.toLowerCase(Locale.getDefault()));
			break;
		case 1:
			sectionAdapter.getFilter().filter(query.toLowerCase(Locale.getDefault()));
			break;
		default:
			// Index 2, and any other index, goes to the backup tab with the query as typed.
			fileBrowser.filterApps(query);
		}
	}

	void clearFilter() {
		userTab.filterApps("");
		sectionAdapter.getFilter().filter("");
		fileBrowser.filterApps("");
	}

	@Override
	public void onSortTypeSelected(DialogInterface dialog, int sortType, int groupSetting) {
		AppUtils.setSortType(this, sortType);
		AppUtils.setGroupSetting(this, groupSetting);
		AppUtils.sortAppList(this, installedApps);
		userTab.setSortType(sortType);
		appAdapter.refreshItems();
		// The system apps are recovered from the app rows (index 0) of the current sections and
		// regrouped, which also re-sorts each group.
		ArrayList<AppInfo> sysApps = new ArrayList<>();
		for (AppListSection section : sections) {
			if (section.sectionIndex == 0) {
				sysApps.add(section.appInfo);
			}
		}
		setSysApps(sysApps);
		// The backup tab reloads so that the new group setting takes effect there.
		fileBrowser.reload();
	}

	/** 提示条上的 "查看": 转到备份标签页, 那里滚到新的备份 */
	public void onEventMainThread(RefreshEvent event) {
		// Index 2 is the backup tab.
		pager.setCurrentItem(2);
	}

	public void onEventMainThread(AppListUpdateEvent event) {
		new AppBackupTask(this, event.apps, false).execute();
	}

	public void onEventMainThread(MessageEvent event) {
		switch (event.operation) {
		case REFRESH:
			// A full refresh reloads the installed packages and also the backup files.
			loadApps();
			fileBrowser.reload();
			break;
		case SETTINGS:
			drawerLayout.closeDrawer(GravityCompat.START);
			break;
		}
	}

	/** 批量备份前: 结束多选并收起展开的行 */
	void prepareUi() {
		finishActionMode();
		userTab.collapseAll(false);
	}

	void refreshList() {
		// Notifies all three lists without reloading any data; refresh also updates the tab
		// titles.
		appAdapter.notifyDataSetChanged();
		sectionAdapter.notifyChanged();
		fileBrowser.refreshList();
	}

	void refresh() {
		refreshList();
		refreshStatus();
	}

	/** 标签标题带着数量, 数据变了就重画 */
	void refreshStatus() {
		// Tab titles include counts (see SysAppsTabFragment.getTitle), so redrawing the strip
		// picks up new numbers.
		tabStrip.notifyDataSetChanged();
	}

	@Override
	public void onChanged() {
		refreshStatus();
	}

	@Override
	public void onBackupAppListDataSetChanged() {
		refreshStatus();
	}

	public static void showMessage(String msg) {
		if (instance != null) {
			// Each message gets a fresh Snackbar, which replaces the shared one.
			getSnackbar(true).text(msg).show(instance);
		}
	}

	public static void showMessage(int resId) {
		if (instance != null) {
			showMessage(instance.getString(resId));
		}
	}

	public static void showToast(int resId) {
		// Unlike showMessage, this needs only appContext, not a live activity.
		Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param renew true: 新建一个 Snackbar; false: 当前的 (没有时也新建)
	 */
	public static Snackbar getSnackbar(boolean renew) {
		if (renew || snackbar == null) {
			snackbar = Snackbar.with(appContext);
		}
		return snackbar;
	}

	/** 应用或备份有变化: 交给 MessageHandler 刷新界面 */
	public static void reloadData() {
		if (instance != null) {
			// The reload is posted to MessageHandler, so the refresh runs on the handler's thread
			// whichever thread calls this.
			instance.handler.sendEmptyMessage(0);
		}
	}

	public static void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/** 列表滚动时收起提示 */
	public static void onListScrollStateChanged() {
		// Only the shared snackbar is dismissed; nothing happens when none has been made.
		if (snackbar != null && snackbar.isShowing()) {
			snackbar.dismiss();
		}
	}

	/**
	 * 系统应用标签页: 分组的列表, 数据是 MainActivity.sections
	 */
	public static class SysAppsTabFragment extends BaseFrag {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.sys_app_tab, container, false);
		}

		@Override
		public String getTitle() {
			int count = 0;
			// Counts only app rows, so 3 title rows and 40 apps give the title followed by "
			// (40)"; with no activity or no apps the plain title is shown.
			for (AppListSection section : instance == null ? new ArrayList<AppListSection>() : instance.sections) {
				if (section.sectionIndex == 0) {
					count++;
				}
			}
			String title = appContext.getString(R.string.system_apps);
			return count == 0 ? title : title + " (" + count + ")";
		}
	}
}
