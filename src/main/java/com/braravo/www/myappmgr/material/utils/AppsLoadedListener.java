/*
 * Callback through which a loader hands over the list of loaded AppInfo entries.
 */
package com.braravo.www.myappmgr.material.utils;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import java.util.ArrayList;

/**
 * Listener for onAppsLoaded event
 */
public interface AppsLoadedListener {
    void onAppsLoaded(ArrayList<AppInfo> apps);
}
