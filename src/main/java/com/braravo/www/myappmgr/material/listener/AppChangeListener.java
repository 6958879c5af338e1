/*
 * Callback reporting an action code, a list position and the changed AppInfo.
 */
package com.braravo.www.myappmgr.material.listener;

import com.braravo.www.myappmgr.material.dao.AppInfo;

/**
 * 应用发生改变监听器
 */
public interface AppChangeListener {
      void onItemChanged(int action,int position, AppInfo changedApp);
}
