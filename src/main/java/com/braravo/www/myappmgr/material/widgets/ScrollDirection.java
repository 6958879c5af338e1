package com.braravo.www.myappmgr.material.widgets;

/**
 * Passed to onScrollStateChanged. STOP means no movement rather than a direction.
 */
public enum ScrollDirection {
    STOP,   // 停止
    UP,     // 向上
    DOWN;   // 向下
}
