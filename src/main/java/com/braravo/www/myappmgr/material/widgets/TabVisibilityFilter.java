/*
 * Single-method filter that decides, for each tab index, whether that tab is shown.
 */
package com.braravo.www.myappmgr.material.widgets;

public interface TabVisibilityFilter {
    /**
     * 返回某个 Tab 是否应该展示给用户
     */
    boolean isTabVisible(int index);
}
