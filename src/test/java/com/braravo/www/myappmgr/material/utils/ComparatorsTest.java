/*
 * Sorts small lists of AppInfo with each comparator and checks the resulting name order, and
 * checks some exact compare results. app() gives size, modified time and last-used time the same
 * value, so one fixture serves all three comparators on long fields. Because of that, those checks
 * fix only the direction and the handling of large gaps, not which field is read. checkLongOrder
 * runs the same checks for each descending and ascending pair.
 */
package com.braravo.www.myappmgr.material.utils;

import android.app.Application;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start-up needed here
public class ComparatorsTest {

    // Two values 2^32 apart: a long difference cast to int would give 0.
    private static final long BIG = 1L << 32;

    /**
     * Any comparator on a long field gets the same value here.
     */
    private static AppInfo app(String name, String sortName, long value) {
        AppInfo a = new AppInfo();
        a.appName = name;
        a.appSortName = sortName;
        a.appRawSize = value;
        a.lastModifiedRawTime = value;
        a.lastUsedTime = value;
        return a;
    }

    /** Sorts the apps with c and returns their names in the resulting order. */
    @SuppressWarnings("unchecked")
    private static String order(Comparator c, AppInfo... apps) {
        List<AppInfo> list = new ArrayList<>(Arrays.asList(apps));
        Collections.sort(list, c);
        StringBuilder sb = new StringBuilder();
        for (AppInfo a : list) sb.append(a.appName).append(' ');
        // The names are joined with single spaces and the trailing space is trimmed, so a result
        // reads like "big small".
        return sb.toString().trim();
    }

    @Test
    public void appNameOrdersIgnoringCaseBothWays() {
        AppInfo b = app("banana", "", 0), a = app("Apple", "", 0), c = app("cherry", "", 0);
        // The input is shuffled. Ignoring case puts "Apple" before "banana" even though uppercase
        // letters come earlier in ASCII.
        assertEquals("Apple banana cherry", order(new AppNameComparator(true), b, c, a));
        assertEquals("cherry banana Apple", order(new AppNameComparator(false), b, a, c));
        // Names that differ only in case compare as 0.
        assertEquals(0, new AppNameComparator(true).compare(a, app("apple", "", 0)));
    }

    @Test
    public void displayNameUsesSortNamesWhenBothHaveThem() {
        // Sort names "z" and "a" decide the order, so B comes before A despite the display names.
        assertEquals("B A", order(new AppDisplayNameComparator(), app("A", "z", 0), app("B", "a", 0)));
    }

    @Test
    public void displayNameUsesAppNamesWhenNeitherHasSortName() {
        // When both sort names are empty, the display names are compared ignoring case: "a" comes
        // before "B".
        assertEquals("a B", order(new AppDisplayNameComparator(), app("B", "", 0), app("a", "", 0)));
    }

    @Test
    public void displayNamePutsMissingSortNameFirst() {
        AppDisplayNameComparator c = new AppDisplayNameComparator();
        AppInfo none = app("z", "", 0), sorted = app("a", "a", 0);
        // The comparator returns exactly -1 and 1. An app with no sort name goes first even though
        // its name "z" comes after "a".
        assertEquals(-1, c.compare(none, sorted));
        assertEquals(1, c.compare(sorted, none));
    }

    @Test
    public void valueOrdersByModifiedTimeNewestFirstUnlessAscending() {
        checkLongOrder(new AppInfoValueComparator(false), new AppInfoValueComparator(true));
    }

    @Test
    public void timeOrdersByLastUsedNewestFirstUnlessAscending() {
        checkLongOrder(new AppInfoTimeComparator(false), new AppInfoTimeComparator(true));
    }

    @Test
    public void orderSortsBySizeLargestFirstUnlessAscending() {
        checkLongOrder(new AppOrderComparator(false), new AppOrderComparator(true));
    }

    private static void checkLongOrder(Comparator desc, Comparator asc) {
        // The two values are 0 and 2^32.
        AppInfo small = app("small", "", 0), big = app("big", "", BIG);
        assertEquals("big small", order(desc, small, big));
        assertEquals("small big", order(asc, big, small));
        // Equal values compare as 0 in both directions.
        assertEquals(0, asc.compare(small, app("same", "", 0)));
        assertEquals(0, desc.compare(big, app("same", "", BIG)));
    }

    @Test
    public void sectionTitlesPutHashLastAndIgnoreCase() {
        List<String> titles = new ArrayList<>(Arrays.asList("#", "b", "A"));
        Collections.sort(titles, new SectionTitleComparator());
        // "#" sorts after the letters even though '#' comes before them in ASCII.
        assertEquals(Arrays.asList("A", "b", "#"), titles);
        assertEquals(0, new SectionTitleComparator().compare("a", "A"));
        assertEquals(0, new SectionTitleComparator().compare("#", "#"));
    }
}
