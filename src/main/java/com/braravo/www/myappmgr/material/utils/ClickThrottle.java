/*
 * Process-wide throttle: a call counts as a repeat when it comes less than 750 ms after the last
 * accepted call.
 */
package com.braravo.www.myappmgr.material.utils;

/**
 * 防抖过滤（Throttle）
 */
public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRepeatClick() {
        boolean isRepeat = false;
        long now = System.currentTimeMillis();
        // Only accepted calls move lastClickTime; e.g. calls at 1000, 1500 and 1800 ms give
        // accepted, repeat, accepted (800 ≥ 750).
        if (now - lastClickTime < 750L) {
            isRepeat = true;
        } else {
            isRepeat = false;
            lastClickTime = now;
        }
        return isRepeat;
    }

    public static boolean isAllowedClick() {
        return !isRepeatClick();
    }
}
