/*
 * Describes one menu entry: its title and icon resources, a label, and the listener that
 * OverFlowMenuActionProvider calls with this object when the entry is clicked.
 */
package com.braravo.www.myappmgr.material.utils;

import com.braravo.www.myappmgr.material.listener.MenuActionListener;

/**
 * Menu点击时的回调对象
 */
public class MenuAction {
    public int titleResId = 0;
    public int iconResId = 0;
    public MenuActionListener listener = null;
    public String label = "";

    public MenuAction(int titleResId, int iconResId, MenuActionListener onClickListener, String label) {
        super();
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.listener = onClickListener;
        this.label = label;
    }

}
