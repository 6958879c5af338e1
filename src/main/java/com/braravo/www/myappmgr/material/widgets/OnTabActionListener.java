package com.braravo.www.myappmgr.material.widgets;

/**
 * 可以同时监听多种事件：<br>
 * <ul>
 * <li>Tab 切换的事件   : {@link #onTabSelected(int position, boolean animated, boolean fromUser)}</li>
 * <li>Tabs 全部重置的事件 : {@link #onTabsReset()} </li>
 * <li>滚动状态改变的事件 : {@link #onScrollStateChanged(ScrollDirection)} </li>
 * </ul>
 */
public interface OnTabActionListener {
    /**
     * Tab 被选中时调用
     */
    public void onTabSelected(int position, boolean animated, boolean fromUser);

    /**
     * 当滚动状态改变的时候会被调用到<br>
     */
    public void onScrollStateChanged(ScrollDirection state);

    /**
     * Tabs 全部重置时调用
     */
    public void onTabsReset();
}
