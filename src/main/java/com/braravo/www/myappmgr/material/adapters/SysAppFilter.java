/*
 * Filters the sectioned system-app list by a search text. performFiltering runs on Filter's worker
 * thread and walks the adapter's full list of title and app sections. It keeps apps whose name or
 * pinyin contains the text, keeps only titles that still head at least one kept app, and rebuilds
 * the title-to-position map to match. publishResults then puts both into the adapter's display
 * fields and refreshes it.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.text.TextUtils;
import android.widget.Filter;

import com.braravo.www.myappmgr.material.utils.AppListSection;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Filter for System App List
 */
class SysAppFilter extends Filter {

      final SysAppListAdapter adapter;

      SysAppFilter(SysAppListAdapter adapter){
            this.adapter = adapter;
      }

      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
            // The full title map goes with the full list, so an empty constraint restores every
            // section position.
            TreeMap<String,Integer> shownPositions = adapter.mSectionInListPosMapFull;

            FilterResults results = new FilterResults();
            // With an empty constraint, the full list object itself becomes the display list, not
            // a copy.
            results.values = adapter.mSysAppListWapperFull;
            results.count = adapter.mSysAppListWapperFull.size();

            if (!TextUtils.isEmpty(constraint)){
                 //处理标题
                  ArrayList<AppListSection> mFilterList = new ArrayList<>();
                  // Maps each kept title to its index in mFilterList; removals only ever hit the
                  // last element, so indices already recorded stay valid.
                  TreeMap<String,Integer> positions = new TreeMap<>();
                  for (AppListSection section : adapter.mSysAppListWapperFull){
                        // Titles (sectionIndex 1) are added provisionally. A title directly
                        // followed by another title, or left last, matched no app and is removed
                        // with its map entry. Sections with any other index are skipped.
                        if (section.sectionIndex==1){
                              if (mFilterList.size()==0){
                                    mFilterList.add(section);
                                    positions.put(section.title,0);
                              }else{
                                    AppListSection title = mFilterList.get(mFilterList.size()-1);
                                    if (title.sectionIndex==1){
                                          positions.remove(title.title);
                                          mFilterList.remove(mFilterList.size() - 1);
                                    }
                                    mFilterList.add(section);
                                    positions.put(section.title,mFilterList.size() - 1);
                              }
                        }else if(section.sectionIndex==0){
                              // Names are lowercased in the default locale; the constraint is
                              // compared as given.
                              if (section.appInfo.appName.toLowerCase(Locale.getDefault()).contains(constraint) ||
                                    section.appInfo.appNamePinyin.toLowerCase(Locale.getDefault()).contains(constraint)){
                                    mFilterList.add(section);
                              }
                        }
                  }

                  //最后一个必须是应用，否则清掉
                  if (!mFilterList.isEmpty()){
                        // Example: [title A, Alpha, Apple, title B, Beta] with "ap" keeps title A
                        // at 0, then Apple, then title B at 2, which is dropped here, leaving [A,
                        // Apple] and {A=0}.
                        AppListSection last =  mFilterList.get(mFilterList.size()-1);
                        if (last.sectionIndex==1){
                              positions.remove(last.title);
                              mFilterList.remove(mFilterList.size() - 1);
                        }
                  }

                  results.values = mFilterList;
                  results.count = mFilterList.size();

                  shownPositions = positions;
            }

            // The list and its positions are published together, on the UI thread.
            results.values = new Object[]{results.values, shownPositions};
            return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. results.values always holds the sections and their title
            // positions here.
            Object[] values = (Object[]) results.values;
            adapter.mSysAppListWapperDisplay = (ArrayList<AppListSection>) values[0];
            adapter.mSectionInListPosMapDisplay = (TreeMap<String,Integer>) values[1];
            adapter.notifyDataSetChanged();
      }
}
