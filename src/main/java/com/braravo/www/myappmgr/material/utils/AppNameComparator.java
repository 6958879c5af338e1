/*
 * Compares AppInfo entries by app name with a default-locale Collator on lowercased names. The
 * constructor flag picks ascending order, or descending order by negating the collator result.
 */
package com.braravo.www.myappmgr.material.utils;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按照App的名称排序
 */
public class AppNameComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    private boolean ascending = false;

    public AppNameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareAppNames(AppInfo a, AppInfo b) {
        // appName must be non-null on both entries, because toLowerCase is called on it directly.
        return ascending ? collator.compare(a.appName.toLowerCase(Locale.getDefault()), b.appName
                .toLowerCase(Locale.getDefault())) : -collator.compare(a.appName.toLowerCase(Locale.getDefault()),
                b.appName.toLowerCase(Locale.getDefault()));
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareAppNames((AppInfo) lhs, (AppInfo) rhs);
    }
}
