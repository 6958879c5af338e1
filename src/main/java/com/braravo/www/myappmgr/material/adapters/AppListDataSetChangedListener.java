/*
 * Single callback a backup list uses to report changed data; MainActivity implements it to refresh
 * the tab titles.
 */
package com.braravo.www.myappmgr.material.adapters;

/**
 * 备份列表数据变化监听器
 */
public interface AppListDataSetChangedListener {
      void onBackupAppListDataSetChanged();
}
