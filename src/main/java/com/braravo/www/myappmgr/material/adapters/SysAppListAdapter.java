/*
 * Feeds a sectioned list of system apps to a ListView: each AppListSection is either a title row
 * or an app row, chosen by its sectionIndex, and getView inflates and binds the matching layout.
 * The constructor walks the sections once and records the list position of each title row in a
 * TreeMap ordered by SectionTitleComparator. The Full and Display lists and maps start as the very
 * same objects. getFilter hands the adapter to a new SysAppFilter on every call.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.utils.AppListSection;
import com.braravo.www.myappmgr.material.utils.ImageLoaderHelper;
import com.braravo.www.myappmgr.material.utils.SectionTitleComparator;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 系统应用列表 adapter: title rows (sectionIndex 1) followed by their app rows (sectionIndex 0).
 * The position maps give the list position of each title row.
 */
public class SysAppListAdapter extends BaseAdapter implements Filterable {
      /**
       * Fields are package-private, so classes in this package can read and replace them directly.
       */
      ArrayList<AppListSection> mSysAppListWapperFull;
      ArrayList<AppListSection> mSysAppListWapperDisplay;
      TreeMap<String, Integer> mSectionInListPosMapFull;
      TreeMap<String, Integer> mSectionInListPosMapDisplay;
      private final Context context;

      @SuppressWarnings("unchecked")
      public SysAppListAdapter(Context context, ArrayList<AppListSection> sections) {
            this.context = context;
            mSysAppListWapperFull = sections;
            mSysAppListWapperDisplay = sections;
            mSectionInListPosMapFull = new TreeMap<String, Integer>(new SectionTitleComparator());
            // Example: sections [title A, app, app, title B, app] give {A=0, B=3}. If two titles
            // compare equal under the comparator, the later position replaces the earlier one.
            for (int i = 0; i < sections.size(); i++) {
                  if (sections.get(i).sectionIndex == 1) {
                        mSectionInListPosMapFull.put(sections.get(i).title, i);
                  }
            }
            mSectionInListPosMapDisplay = mSectionInListPosMapFull;
      }

      @Override
      public int getCount() {
            return mSysAppListWapperDisplay.size();
      }

      @Override
      public AppListSection getItem(int position) {
            return mSysAppListWapperDisplay.get(position);
      }

      @Override
      public long getItemId(int position) {
            return position;
      }

      @Override
      public int getViewTypeCount() {
            // Two view types, one for each possible sectionIndex value; the list keeps a separate
            // recycling pool for each.
            return 2;
      }

      @Override
      public int getItemViewType(int position) {
            // sectionIndex is used directly as the view type, so it must be 0 or 1; any other
            // value falls outside getViewTypeCount.
            return getItem(position).sectionIndex;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
            AppListSection section = getItem(position);
            // Because the view type follows sectionIndex, a recycled convertView always comes from
            // the same branch, so the holder cast in each branch matches its layout.
            if (section.sectionIndex == 1) {
                  TitleHolder holder;
                  if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.sys_app_list_title, parent, false);
                        holder = new TitleHolder();
                        holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
                        convertView.setTag(holder);
                  } else {
                        holder = (TitleHolder) convertView.getTag();
                  }
                  holder.titleText.setText(section.title);
            } else {
                  SysAppItemHolder holder;
                  if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.sys_app_list_item, parent, false);
                        holder = new SysAppItemHolder();
                        holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
                        holder.nameText = (TextView) convertView.findViewById(R.id.app_name);
                        holder.versionText = (TextView) convertView.findViewById(R.id.app_version);
                        holder.sizeText = (TextView) convertView.findViewById(R.id.app_size);
                        holder.dateText = (TextView) convertView.findViewById(R.id.app_date);
                        convertView.setTag(holder);
                  } else {
                        holder = (SysAppItemHolder) convertView.getTag();
                  }
                  holder.nameText.setText(section.appInfo.appName);
                  holder.versionText.setText(section.appInfo.versionName);
                  holder.sizeText.setText(section.appInfo.appSizeStr);
                  holder.dateText.setText(section.appInfo.lastModifiedTimeStr);
                  // The icon is not set here: the loader gets the icon key and the whole holder,
                  // and fills the view itself.
                  ImageLoaderHelper.getImageLoader().load(section.appInfo.getIconKey()).into(holder);
            }
            return convertView;
      }

      /**
       * Redraws the rows after an app row's AppInfo was replaced in place.
       */
      public void notifyChanged() {
            // Only forwards to notifyDataSetChanged. The sections and the title map are not
            // rebuilt, so rows must still sit at the same positions.
            notifyDataSetChanged();
      }

      @Override
      public Filter getFilter() {
            return new SysAppFilter(this);
      }
}
