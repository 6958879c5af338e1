/*
 * Callback interface that receives the dialog, the chosen index and the AppInfo concerned in one
 * call.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.content.DialogInterface;

import com.braravo.www.myappmgr.material.dao.AppInfo;

/**
 * 更多操作对话框的点击回调: which 0 详情, 1 市场, 2 发送
 */
public interface MoreActionListener {
      void onMoreAction(DialogInterface dialog, int which, AppInfo app);
}
