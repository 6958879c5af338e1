/*
 * Binds a list of ShareTarget entries to grid cells, one cell per entry, each showing the target's
 * icon and label. getView inflates share_action_grid_item only when no recycled cell is offered.
 * It caches the two child views in a tag holder, so recycled cells skip the findViewById lookups.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.utils.ShareTarget;

import java.util.List;

/**
 * Grid cells of the share dialog: each target's icon above its label.
 */
public class ShareActionDiaAdapter extends BaseAdapter {
      private final Context context;
      /**
       * Held by reference and read on every call; it is never copied here, so a change made
       * outside reaches the grid only after notifyDataSetChanged.
       */
      private final List<ShareTarget> targets;

      public ShareActionDiaAdapter(Context context, List<ShareTarget> targets) {
            this.context = context;
            this.targets = targets;
      }

      @Override
      public int getCount() {
            return targets.size();
      }

      @Override
      public ShareTarget getItem(int position) {
            return targets.get(position);
      }

      @Override
      public long getItemId(int position) {
            // The position doubles as the id, so ids stay the same only while the list order does.
            return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
            IconTextHolder holder;
            if (convertView == null) {
                  convertView = LayoutInflater.from(context).inflate(R.layout.share_action_grid_item, parent, false);
                  holder = new IconTextHolder();
                  holder.iconView = (ImageView) convertView.findViewById(R.id.share_icon);
                  holder.nameText = (TextView) convertView.findViewById(R.id.share_label);
                  convertView.setTag(holder);
            } else {
                  holder = (IconTextHolder) convertView.getTag();
            }
            holder.iconView.setImageDrawable(getItem(position).icon);
            holder.nameText.setText(getItem(position).label);
            return convertView;
      }
}
