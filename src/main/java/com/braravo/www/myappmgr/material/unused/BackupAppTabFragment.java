/*
 * Shows a list of apps in a RecyclerView, filled by a BackupAppListLoader that runs under loader
 * id 1 and is given this fragment as its AppsLoadedListener. onLoadFinished hands the loaded list
 * to an AppListAdapter and attaches an observer that refreshes the empty view and the adapter's
 * header. AppListEvent items from the EventBus go straight into the adapter's list when loader.f()
 * is false; otherwise they wait in pendingApps until onAppsLoaded merges them into the next loaded
 * list. The static appContext is set in onAttach, and u() clears it along with the loader, adapter
 * and view references.
 */
package com.braravo.www.myappmgr.material.unused;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.event.AppListEvent;
import com.braravo.www.myappmgr.material.fragments.BaseFrag;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.AppsLoadedListener;
import com.braravo.www.myappmgr.material.utils.BackupAppListLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Tab fragment showing the app list loaded by {@link BackupAppListLoader}.
 */
public class BackupAppTabFragment extends BaseFrag implements LoaderManager.LoaderCallbacks<ArrayList<AppInfo>>, AppsLoadedListener {

    /**
     * Static, so it is shared by every instance of this fragment; each onAttach overwrites it and
     * u() sets it back to null.
     */
    private static Context appContext;
    private static BackupAppTabFragment instance = null;

    private RecyclerView recyclerView;

    private View loadingView,emptyView;

    private BackupAppListLoader loader;

    /**
     * Starts empty for the adapter built in onCreateView; onLoadFinished replaces it with the
     * loader's list.
     */
    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    AppListAdapter adapter;

    private RecyclerView.AdapterDataObserver observer;

    /**
     * Holds event apps that arrive while loader.f() is true, kept free of duplicates by
     * AppUtils.findAppIndex, until onAppsLoaded drains it.
     */
    private ArrayList<AppInfo> pendingApps = new ArrayList<AppInfo>();


    /**
     * Does nothing until both the empty view and the adapter exist; the empty view is shown
     * whenever adapter.a() is zero or less.
     */
    final void updateEmptyView() {
        if (emptyView != null && adapter != null) {
            if (adapter.a() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Example: with adapter.a() at 5 the title is the backup_apps string followed by " (4)"; at
     * exactly 1, or with no adapter yet, only the bare string is returned.
     */
    @Override
    public String getTitle() {
        // the first adapter item is not an app, so it is left out of the count
        if(adapter!=null&&adapter.a()!=1)
        return appContext.getString(R.string.backup_apps)+" ("+(adapter.a()-1)+")";
        else
            return appContext.getString(R.string.backup_apps);
    }

    @Override
    public Loader<ArrayList<AppInfo>> onCreateLoader(int id, Bundle args) {
        // The views passed here are the ones set in onCreateView and would be null before it runs;
        // the loader is kept in a field because onEventMainThread and u() call it.
        loader = new BackupAppListLoader(j(), loadingView, recyclerView, this);
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.backup_app_list_view,
                container,false);

        loadingView = rootView.findViewById(R.id.loading_bar);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(j());
        mLayoutManager.a(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts on the empty apps list, so nothing shows until a load finishes.
        adapter = new AppListAdapter(appContext, apps);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getTitle, the adapter and the listener cast all read the static context.
        appContext = activity;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        EventBus mbu = EventBus.a();
        // onEventMainThread is this fragment's handler for AppListEvent; u() makes the matching
        // EventBus.a().b(this) call.
        mbu.a(this);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<AppInfo>> loader) {
        // Guarded because u() sets recyclerView to null.
        if (recyclerView != null)
            recyclerView.setAdapter(null);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<AppInfo>> loader,
                          ArrayList<AppInfo> data) {
        apps.clear();
        apps = data;
        adapter.setAppList(apps);
        // This observer keeps the empty view and the header in step with later data changes, not
        // just this first load. The one from an earlier load is unregistered first.
        if (observer != null)
            adapter.b(observer);
        observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void a() {
                super.a();
                updateEmptyView();
                adapter.getHeader().update();
            }

            @Override
            public void a(int positionStart, int itemCount) {
                updateEmptyView();
                adapter.getHeader().update();
            }
        };
        adapter.a(observer);
        // The activity stored in appContext must implement AdapterListener, or this cast throws a
        // ClassCastException.
        adapter.setListener((AdapterListener)appContext);
        adapter.c();
        // Runs the refresh directly as well, so the empty view and header match this load without
        // waiting for an observer callback.
        updateEmptyView();
        adapter.getHeader().update();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAppsLoaded(ArrayList<AppInfo> list) {
        // apps received while loading are put at the front of the loaded list
        if(!pendingApps.isEmpty()){
            for(int i=0;i<pendingApps.size();i++){
                // Example: pendingApps [X, Y], neither in list: X goes in at 0, then Y at 0, so
                // the list starts Y, X; an app already in list is skipped.
                if(AppUtils.findAppIndex(pendingApps.get(i),list)==-1){
                    list.add(0,pendingApps.get(i));
                }
            }
            // Cleared so the same apps are not merged into a later load again.
            pendingApps.clear();
        }
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void d(Bundle arg0) {
        super.d(arg0);
        c(false);
        d(false);

        // If no loader with id 1 exists yet, one is created through a(1, null, this); otherwise
        // b(1, null, this) is called with this fragment as callback.
        Loader<ArrayList<AppInfo>> loader = (Loader<ArrayList<AppInfo>>)q().a(
                1);
        if (loader == null) {
            q().a(1, null, this);
        } else {
            q().b(1, null, this);
        }
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    public void e(Bundle outState) {

    }

    @Override
    public void f() {
        super.f();
    }

    @Override
    public void g() {
        super.g();
    }

    /**
     * Reads loader without a null check, so it relies on onCreateLoader having run. Example:
     * adapter list [first, A, B] and event [C, A]: C is inserted at index 1, giving [first, C, A,
     * B], and A is skipped as already present.
     */
    public void onEventMainThread(AppListEvent event){
        if(!loader.f()) {
            for (AppInfo item: event.apps){
                if(AppUtils.findAppIndex(item,adapter.getAppList())==-1){
                    adapter.getAppList().add(1,item);
                }
            }
            adapter.c();
        }else{
            // Buffered apps are not shown here; onAppsLoaded puts them at the front of the next
            // loaded list.
            for (AppInfo item: event.apps){
                if(AppUtils.findAppIndex(item,pendingApps)==-1){
                    pendingApps.add(item);
                }
            }
        }
    }

    @Override
    public void s() {
        super.s();
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void u() {
        super.u();
        if(!loader.f())
            loader.b();
        // The observer is an anonymous inner class that refers back to this fragment, so it is
        // removed from the adapter before the reference is dropped; the adapter is kept when no
        // load has finished.
        if (adapter != null && observer!=null) {
            adapter.b(observer);
            adapter = null;
        }
        loader = null;
        // A static field would otherwise keep the activity reachable after this fragment is torn
        // down.
        appContext=null;
        recyclerView=null;
        instance=null;
        EventBus.a().b(this);
    }

}
