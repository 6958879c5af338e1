/*
 * Callback through which a selection dialog reports the chosen option and the list position it
 * applies to.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.content.DialogInterface;

/**
 * 选择对话框的点击回调: which 0 选择上方, 1 取消上方, 2 选择下方, 3 取消下方
 */
public interface SelectionDialogClickListener {
      void onSelectionItemClick(DialogInterface dialog, int which, int clickedPos);
}
