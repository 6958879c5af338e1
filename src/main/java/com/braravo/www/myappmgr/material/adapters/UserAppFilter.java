/*
 * Filters the adapter's full user-app list by a search text on Filter's worker thread, keeping
 * apps whose lowercased name or pinyin contains the text, in their original order. publishResults
 * then installs the result as AppListDisplay and refreshes the adapter.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.text.TextUtils;
import android.widget.Filter;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 用户应用列表数据过滤
 */
class UserAppFilter extends Filter {

      final UserAppListAdapter adapter;

      UserAppFilter(UserAppListAdapter adapter){
            this.adapter = adapter;
      }

      @Override
      protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // With an empty constraint, the full list object itself, not a copy, becomes
            // AppListDisplay.
            results.values = adapter.full_AppList;
            results.count = adapter.full_AppList.size();

            if (!TextUtils.isEmpty(constraint)){
                  ArrayList<AppInfo> filteredList = new ArrayList<>();
                  for (AppInfo info : adapter.full_AppList){
                        // Lowercasing uses the default locale and applies only to the names; the
                        // constraint is matched as given.
                        if(info.appName.toLowerCase(Locale.getDefault()).contains(constraint) ||
                              info.appNamePinyin.toLowerCase(Locale.getDefault()).contains(constraint)){
                              filteredList.add(info);
                        }
                  }

                  results.values = filteredList;
                  results.count = filteredList.size();
            }
            return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.AppListDisplay = (ArrayList<AppInfo>) results.values;
            adapter.notifyDataSetChanged();
      }
}
