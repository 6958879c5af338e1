/*
 * Two hooks, called by PlusAnimatorListener, around the plus animation.
 */
package com.braravo.www.myappmgr.material.unused;

public interface PlusCallback {
    void onPlusAnimStart();
    void onPlusAnimEnd();
}
