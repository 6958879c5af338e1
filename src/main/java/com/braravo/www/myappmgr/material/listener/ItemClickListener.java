/*
 * Callback for a click on a list item, given its view and position.
 */
package com.braravo.www.myappmgr.material.listener;

import android.view.View;

/**
 * 条目点击事件监听器
 */
public interface ItemClickListener {
      void onItemClick(View view, int position);
}
