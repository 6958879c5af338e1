/*
 * Event carrying a single AppInfo, held by reference in a public field.
 */
package com.braravo.www.myappmgr.material.event;

import com.braravo.www.myappmgr.material.dao.AppInfo;

public class AppEvent {
      public AppInfo app;

      public AppEvent(AppInfo app){
            this.app = app;
      }

}
