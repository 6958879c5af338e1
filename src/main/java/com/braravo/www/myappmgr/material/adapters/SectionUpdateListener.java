/*
 * Callback that receives a new section list together with a map from section titles to integer
 * positions.
 */
package com.braravo.www.myappmgr.material.adapters;

import com.braravo.www.myappmgr.material.utils.AppListSection;

import java.util.ArrayList;
import java.util.TreeMap;

public interface SectionUpdateListener {
      void onSectionsChanged(ArrayList<AppListSection> sections, TreeMap<String,Integer> positions);
}
