/*
 * Event describing an app status change: its EventType, a message text and the AppInfo concerned,
 * all stored as passed.
 */
package com.braravo.www.myappmgr.material.event;

import com.braravo.www.myappmgr.material.dao.AppInfo;

public class AppStatusEvent {
      public EventType type;
      public String message;
      public AppInfo app;

      public AppStatusEvent(EventType type,String message,AppInfo app){
            this.type = type;
            this.message = message;
            this.app = app;
      }
}
