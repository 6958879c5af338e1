/*
 * Event pairing a list of apps, kept by reference, with a reload flag, both stored as passed.
 */
package com.braravo.www.myappmgr.material.event;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import java.util.ArrayList;

public class AppListUpdateEvent {

      public ArrayList<AppInfo> apps;
      public boolean reload;

      public AppListUpdateEvent(ArrayList<AppInfo> apps,boolean reload){
            this.apps = apps;
            this.reload = reload;
      }
}
