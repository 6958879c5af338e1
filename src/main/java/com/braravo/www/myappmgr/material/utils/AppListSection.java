/*
 * Pairs a section index and title with an optional AppInfo. toString prints the title with the
 * app's name, or "null" when no AppInfo is set.
 */
package com.braravo.www.myappmgr.material.utils;

import com.braravo.www.myappmgr.material.dao.AppInfo;

/**
 * A single section in an assorted list of sections.
 * 
 */
public class AppListSection {
    public final int sectionIndex;
    public final String title;
    /**
     * This field is not final, unlike the index and title, so the app can be set or replaced after
     * construction.
     */
    public AppInfo appInfo;

    public AppListSection(int sectionIndex, String title, AppInfo appInfo) {
        this.sectionIndex = sectionIndex;
        this.title = title;
        this.appInfo = appInfo;
    }
    
    @Override
    public String toString() {
    	return appInfo != null ? "section:" + title + "--appinfo:" + appInfo.appName 
    			: "section:" + title + "--appinfo: null";
    }
}
