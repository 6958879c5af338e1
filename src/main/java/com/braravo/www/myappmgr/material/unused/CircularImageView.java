/*
 * An ImageView subclass whose only member passes the context to ImageView.
 */
package com.braravo.www.myappmgr.material.unused;

import android.content.Context;
import android.widget.ImageView;

public class CircularImageView extends ImageView {

    public CircularImageView(Context context) {
        super(context);
    }

}
