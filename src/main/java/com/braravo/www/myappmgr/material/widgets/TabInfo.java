/*
 * Holds a tab's view together with its position and item id.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.view.View;

class TabInfo {
    public View view;
    public int position;
    public long itemId;

    TabInfo() {
    }
}
