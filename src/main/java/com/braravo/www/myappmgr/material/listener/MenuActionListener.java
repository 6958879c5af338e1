package com.braravo.www.myappmgr.material.listener;

import com.braravo.www.myappmgr.material.utils.MenuAction;

/**
 * 菜单操作点击回调
 */
public interface MenuActionListener {
      /**
       * Receives the overflow-menu action that was clicked.
       */
      void onMenuActionClick(MenuAction menuAction);
}
