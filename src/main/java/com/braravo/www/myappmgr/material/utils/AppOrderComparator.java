/*
 * Orders AppInfo entries by appRawSize, smallest first when ascending is true and largest first
 * otherwise.
 */
package com.braravo.www.myappmgr.material.utils;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import java.util.Comparator;

/**
 * 按照App的大小排序
 */
public class AppOrderComparator implements Comparator {
    private boolean ascending = false;

    public AppOrderComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareAppOrder(AppInfo a, AppInfo b) {
        // 直接相减再转int会溢出，这里只取符号
        int result = a.appRawSize < b.appRawSize ? -1 : (a.appRawSize > b.appRawSize ? 1 : 0);
        // result is only -1, 0 or 1, so negating it cannot overflow; e.g. sizes 10 and 20 in
        // descending order give -(-1) = 1.
        return ascending ? result : -result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareAppOrder((AppInfo) lhs, (AppInfo) rhs);
    }
}
