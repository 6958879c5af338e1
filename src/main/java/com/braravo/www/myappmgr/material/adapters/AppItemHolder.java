/*
 * Caches one app row's views so they are not looked up again: name, version and size texts, a
 * divider, a switch with its layout, and a rounded progress bar with its layout.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.braravo.www.myappmgr.material.widgets.SwitchCompatFix;

/**
 * 应用列表Item控件统一容器
 */
class AppItemHolder {
      LinearLayout switchLayout;
      TextView sizeText;
      TextView versionText;
      TextView nameText;
      View divider;

      LinearLayout progressLayout;
      RoundCornerProgressBar progressBar;
      SwitchCompatFix switchButton;
}
