/*
 * Event carrying a list of apps. A single app is wrapped in a new one-element list, while a passed
 * list is kept by reference.
 */
package com.braravo.www.myappmgr.material.event;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import java.util.ArrayList;

public class AppListEvent {

      public ArrayList<AppInfo> apps;

      public AppListEvent(AppInfo app){
            apps = new ArrayList<>();
            apps.add(app);
      }

      public AppListEvent(ArrayList<AppInfo> appArray){
            this.apps = appArray;
      }
}
