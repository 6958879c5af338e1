/*
 * Shows user apps from an AppInfo list in single rows and keeps each app's multi-select flag on
 * the AppInfo itself. It holds two references: full_AppList, set once in the constructor, and
 * AppListDisplay, which getCount, getItem and getView read. refreshItems points the display back
 * at the full list. The selection helpers change the flags and call notifyDataSetChanged, so the
 * activated state is redrawn.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.listener.ItemClickListener;
import com.braravo.www.myappmgr.material.utils.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 用户应用列表 adapter. Shows AppListDisplay (the full list itself until a filter runs); the
 * multi-select flag of a row is AppInfo.selected.
 */
public class UserAppListAdapter extends ArrayAdapter<AppInfo> {
      ArrayList<AppInfo> full_AppList;
      ArrayList<AppInfo> AppListDisplay;
      private final int resource;
      private final ItemClickListener itemClickListener;
      private DataChangeListener dataChangeListener;

      public UserAppListAdapter(Context context, int resource, int textViewResId,
                  ArrayList<AppInfo> apps, ItemClickListener itemClickListener) {
            // The list is also given to ArrayAdapter, but count, items and views come from the
            // overrides below, which read AppListDisplay instead.
            super(context, resource, textViewResId, apps);
            this.resource = resource;
            this.full_AppList = apps;
            // Same reference as full_AppList at first, so a change to either is seen through both
            // until AppListDisplay is replaced.
            this.AppListDisplay = apps;
            this.itemClickListener = itemClickListener;
      }

      @Override
      public int getCount() {
            return AppListDisplay.size();
      }

      /**
       * Null when the position is outside the displayed list.
       */
      @Override
      public AppInfo getItem(int position) {
            return position >= 0 && position < AppListDisplay.size() ? AppListDisplay.get(position) : null;
      }

      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
            UserAppItemHolder holder;
            if (convertView == null) {
                  convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
                  holder = new UserAppItemHolder();
                  holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
                  holder.nameText = (TextView) convertView.findViewById(R.id.app_name);
                  holder.versionText = (TextView) convertView.findViewById(R.id.app_version);
                  holder.sizeText = (TextView) convertView.findViewById(R.id.app_size);
                  convertView.setTag(holder);
            } else {
                  holder = (UserAppItemHolder) convertView.getTag();
            }
            AppInfo app = AppListDisplay.get(position);
            holder.nameText.setText(app.appName);
            holder.versionText.setText(app.versionName);
            holder.sizeText.setText(app.appSizeStr);
            ImageLoaderHelper.getImageLoader().load(app.getIconKey()).into(holder);
            // A new listener is set on every bind, so a recycled row reports its current position
            // rather than the one it was first built for.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        itemClickListener.onItemClick(v, position);
                  }
            });
            // The activated state carries the selection into the row's look. It is set on every
            // bind, so recycled rows do not keep an old state.
            convertView.setActivated(app.selected);
            return convertView;
      }

      @Override
      public Filter getFilter() {
            return new UserAppFilter(this);
      }

      public ArrayList<AppInfo> getDisplayList() {
            return AppListDisplay;
      }

      public ArrayList<AppInfo> getAppList() {
            return full_AppList;
      }

      /**
       * Shows the full list again after it was changed from outside.
       */
      public void refreshItems() {
            // Any narrower display list is dropped here; the display list stays the full list
            // until AppListDisplay is replaced again.
            AppListDisplay = full_AppList;
            notifyDataSetChanged();
      }

      public void setSelectedItem(int position, boolean selected, boolean notify) {
            // getItem gives null outside the displayed range, so position must index a displayed
            // row or this line throws.
            getItem(position).selected = selected;
            if (notify) {
                  notifyDataSetChanged();
            }
      }

      public void toggleSelection(int position, boolean notify) {
            setSelectedItem(position, !getItem(position).selected, notify);
      }

      public void selectAll() {
            // Marks only the displayed rows, so apps not currently displayed keep their flag.
            for (AppInfo app : AppListDisplay) {
                  app.selected = true;
            }
            notifyDataSetChanged();
      }

      public void deselectAll() {
            // Walks the full list, unlike selectAll, so apps not displayed lose their flag too.
            for (AppInfo app : full_AppList) {
                  app.selected = false;
            }
            notifyDataSetChanged();
      }

      public int getSelectedItemCnt() {
            return getSelectedItemList().size();
      }

      public ArrayList<AppInfo> getSelectedItemList() {
            ArrayList<AppInfo> selected = new ArrayList<AppInfo>();
            // Counts only displayed rows. Example: with 2 displayed apps selected and 1 selected
            // app not displayed, the result holds 2.
            for (AppInfo app : AppListDisplay) {
                  if (app.selected) {
                        selected.add(app);
                  }
            }
            return selected;
      }

      public void setUserAppListDataSetChangedListener(DataChangeListener listener) {
            this.dataChangeListener = listener;
      }

      public DataChangeListener getUserAppListDataSetChangedListener() {
            return dataChangeListener;
      }
}
