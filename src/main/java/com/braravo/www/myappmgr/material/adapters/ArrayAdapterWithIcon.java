/*
 * Builds on ArrayAdapter's standard dialog item, which is a single TextView, and puts the icon
 * with the same index to the left of its label.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List rows of a label with its icon on the left; labels and iconIds are paired by index.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {
      private final int[] iconIds;

      public ArrayAdapterWithIcon(Context context, String[] labels, int[] iconIds) {
            super(context, android.R.layout.select_dialog_item, labels);
            this.iconIds = iconIds;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) super.getView(position, convertView, parent);
            // iconIds must be at least as long as labels, or this index fails.
            textView.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
            textView.setCompoundDrawablePadding(
                        (int) (12 * getContext().getResources().getDisplayMetrics().density));
            return textView;
      }
}
