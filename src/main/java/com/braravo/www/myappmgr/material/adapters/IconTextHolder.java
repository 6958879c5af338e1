/*
 * Holds an icon ImageView and a name TextView for one row.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextHolder {
      public ImageView iconView;
      public TextView nameText;
}
