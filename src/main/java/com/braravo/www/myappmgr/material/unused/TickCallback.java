/*
 * Two hooks, called by TickAnimatorListener, around the tick animation.
 */
package com.braravo.www.myappmgr.material.unused;

public interface TickCallback {
    void onTickAnimStart();
    void onTickAnimEnd();
}
