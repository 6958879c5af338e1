/*
 * Callback for a long press on an icon, given the position and the row view.
 */
package com.braravo.www.myappmgr.material.listener;

import android.view.View;

public interface ItemLongClickListener {
      void onIconLongClick(int position, View row);
}
