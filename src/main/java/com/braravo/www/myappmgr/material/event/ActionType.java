/*
 * Two values only, REFRESH and SETTINGS, with no fields or behaviour.
 */
package com.braravo.www.myappmgr.material.event;

/**
 * What a MessageEvent from the drawer asks for.
 */
public enum ActionType {
      REFRESH, SETTINGS
}
