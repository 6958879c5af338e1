/*
 * Kinds of app status event: an error, or an app added, removed or changed.
 */
package com.braravo.www.myappmgr.material.event;

public enum EventType {
      ERROR,
      APP_ADDED,
      APP_REMOVED,
      APP_CHANGED,
}
