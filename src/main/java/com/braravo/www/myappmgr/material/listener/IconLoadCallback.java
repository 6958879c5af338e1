package com.braravo.www.myappmgr.material.listener;

import com.braravo.www.myappmgr.material.utils.MenuAction;

/**
 * 图标加载完成回调
 */
public interface IconLoadCallback {
      /**
       * Receives the MenuAction whose icon finished loading, not the icon itself.
       */
      void onIconLoaded(MenuAction menuAction);
}
