package com.braravo.www.myappmgr.material.unused;

import android.text.TextUtils;
import android.widget.Filter;

import com.braravo.www.myappmgr.material.utils.AppListSection;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Filters the adapter's sectioned list by a text constraint and keeps only those section titles
 * that still have at least one matching item after them.
 */
class AppListFilter extends Filter {
    final SysAppListAdapter_Ani_V2 adapter;

    AppListFilter( SysAppListAdapter_Ani_V2 adapter ) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering( CharSequence constraint ) {
        // reset: the full map goes with the full list
        TreeMap<String , Integer> shownMap = adapter.mSectionInListPosMapFull;

        // With an empty or null constraint, the full list and the full section map are returned
        // unchanged.
        FilterResults fr = new FilterResults();
        fr.values = adapter.mSysAppListWapperFull;
        fr.count = adapter.mSysAppListWapperFull.size();

        if (!TextUtils.isEmpty( constraint )) {
            ArrayList<AppListSection> filterList = new ArrayList<AppListSection>();
            // Maps each kept title to its position in filterList. The positions stay valid because
            // only the last element is ever removed.
            TreeMap<String , Integer> map = new TreeMap<String , Integer>();
            String query = constraint.toString().toLowerCase(Locale.getDefault());

            // sectionIndex 1 marks a section title, 0 an app item
            for (AppListSection appListSection : adapter.mSysAppListWapperFull) {
                if (appListSection.sectionIndex == 1) {
                    if (filterList.size() == 0) {
                        filterList.add( appListSection );
                        map.put( appListSection.title , 0 );
                    } else {
                        // a title directly followed by another title has no matching items
                        AppListSection preSection = filterList.get( filterList.size() - 1 );
                        if (preSection.sectionIndex == 1) {
                            map.remove( preSection.title );
                            filterList.remove( filterList.size() - 1 );
                        }
                        filterList.add( appListSection );
                        map.put( appListSection.title , filterList.size() - 1);
                    }
                } else if ( appListSection.sectionIndex == 0 &&
                        (appListSection.appInfo.appName.toLowerCase(Locale.getDefault()).contains( query )||
                                appListSection.appInfo.packageName.toLowerCase(Locale.getDefault()).contains( query ))) {
                    // Names and the constraint are both lowercased with the default locale.
                    // Example: titles A and B with items a1, b1, b2, where only b2 matches, give
                    // [B, b2] and the map {B=0}.
                    filterList.add( appListSection );
                }
            }

            // drop a trailing title that has no matching items
            if (!filterList.isEmpty()) {
                AppListSection lastSection = filterList.get( filterList.size() - 1 );
                if (lastSection.sectionIndex == 1) {
                    map.remove( lastSection.title );
                    filterList.remove( filterList.size() - 1 );
                }
            }

            fr.values = filterList;
            fr.count = filterList.size();
            // The reset full map is replaced only when a constraint was given.
            shownMap = map;
        }

        // the list and its map are published together, on the UI thread
        fr.values = new Object[]{ fr.values , shownMap };
        return fr;
    }

    @SuppressWarnings( "unchecked" ) // cast
    @Override
    protected void publishResults( CharSequence constraint , FilterResults results ) {
        // values holds either the adapter's full list or the filterList built in performFiltering,
        // with the section map that goes with it.
        Object[] values = (Object[]) results.values;
        adapter.mSysAppListWapperDisplay = (ArrayList<AppListSection>) values[0];
        adapter.mSectionInListPosMapDisplay = (TreeMap<String , Integer>) values[1];
        adapter.notifyDataSetChanged();
    }
}
