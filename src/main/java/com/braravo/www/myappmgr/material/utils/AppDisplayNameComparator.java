/*
 * Orders AppInfo entries for display. Two entries with sort names compare by sort name, and two
 * entries without them compare by app name. An entry lacking a sort name comes before one that has
 * it. Text is compared by a default-locale Collator after lowercasing.
 */
package com.braravo.www.myappmgr.material.utils;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 都有排序名时按排序名比较，都没有时按App名称比较，没有排序名的排在前面
 */
public class AppDisplayNameComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    public int compareAppDisplayNames(AppInfo a, AppInfo b) {
        String as = "";
        String bs = "";
        // appSortName and appName must be non-null on both entries, since length() and
        // toLowerCase() are called on them directly.
        if (a.appSortName.length() > 0 && b.appSortName.length() > 0) {
            as = a.appSortName;
            bs = b.appSortName;
        } else if (a.appSortName.length() == 0 && b.appSortName.length() == 0) {
            as = a.appName;
            bs = b.appName;
        } else if (a.appSortName.length() == 0 && b.appSortName.length() > 0) {
            return -1;
        } else if (a.appSortName.length() > 0 && b.appSortName.length() == 0) {
            return 1;
        }
        return collator.compare(as.toLowerCase(Locale.getDefault()), bs.toLowerCase(Locale.getDefault()));
    }

    /**
     * Both arguments are cast to AppInfo, so any other type throws ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareAppDisplayNames((AppInfo) lhs, (AppInfo) rhs);
    }
}
