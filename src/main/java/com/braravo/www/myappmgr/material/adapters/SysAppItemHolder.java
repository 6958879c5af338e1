/*
 * Holds the views of one system-app row and acts as its Picasso Target: iconView shows the system
 * placeholder while loading, the bitmap on success and the error icon on failure. iconView must be
 * set before a load targets this holder. The holder must also stay strongly referenced, because
 * Picasso holds Targets weakly.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.braravo.www.myappmgr.material.R;

class SysAppItemHolder implements Target{

      RelativeLayout rootLayout;
      LinearLayout leftLayout;
      LinearLayout rightLayout;

      ImageView iconView;
      TextView nameText;
      TextView versionText;
      TextView sizeText;
      TextView dateText;

      View divider;

      @Override
      public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            iconView.setImageBitmap(bitmap);
      }

      @Override
      public void onBitmapFailed(Drawable errorDrawable) {
            iconView.setImageResource(R.drawable.icon_error);
      }

      @Override
      public void onPrepareLoad(Drawable placeHolderDrawable) {
            iconView.setImageResource(R.drawable.sysapp_holder);
      }
}
