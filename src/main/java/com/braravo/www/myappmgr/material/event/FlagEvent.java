/*
 * Event carrying one boolean, set by the constructor into enabled.
 */
package com.braravo.www.myappmgr.material.event;

public class FlagEvent {
      public boolean enabled = false;

      public FlagEvent(boolean flag){
            enabled = flag;
      }
}
