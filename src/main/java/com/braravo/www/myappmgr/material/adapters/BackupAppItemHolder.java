/*
 * Holds the views of one backup row and doubles as a Picasso Target, so an icon request paints
 * straight into iconView: the backup placeholder while loading, the bitmap on success, the error
 * icon on failure. Each callback uses iconView, so it must be assigned before a load targets this
 * holder. Picasso keeps Targets only weakly, so the holder has to stay strongly referenced until
 * the load ends.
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

public class BackupAppItemHolder implements Target{

    public boolean needInflate;

    RelativeLayout rootLayout;
    LinearLayout leftLayout;
    LinearLayout rightLayout;

    ImageView iconView;
    TextView nameText;
    TextView versionText;
    TextView sizeText;
    TextView dateText;
    TextView statusText;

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
        iconView.setImageResource(R.drawable.backupapp_holder);
    }
}
