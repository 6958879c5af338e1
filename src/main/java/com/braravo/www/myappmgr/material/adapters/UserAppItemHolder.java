/*
 * Holds one user-app row's views and serves as the Picasso Target for its icon: the user-app
 * placeholder while loading, the bitmap on success and the error icon on failure. iconView must be
 * set first, and because Picasso holds Targets weakly, the holder must stay referenced.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.braravo.www.myappmgr.material.R;

class UserAppItemHolder implements Target{

      LinearLayout leftLayout;
      LinearLayout rightLayout;
      ImageView iconView;
      TextView nameText;
      TextView versionText;
      TextView sizeText;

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
            iconView.setImageResource(R.drawable.userapp_holder);
      }
}
