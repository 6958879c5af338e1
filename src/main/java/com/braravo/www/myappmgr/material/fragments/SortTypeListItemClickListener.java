/*
 * Callback through which the sort dialog reports its choice, using the same codes that AppUtils
 * stores as the sort-type and group-setting preferences.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.content.DialogInterface;

/**
 * 排序对话框的回调: sortType 0-5, groupSetting 6 上方, 7 下方, 8 不分组
 */
public interface SortTypeListItemClickListener {
      void onSortTypeSelected(DialogInterface dialog, int sortType, int groupSetting);
}
