/*
 * Static animation helpers built on the nineoldandroids animator classes. The one here scales a
 * view on both axes together.
 */
package com.braravo.www.myappmgr.material.utils;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimUtils {

    /**
     * Shrinks the view a little and back; the caller adds its listener and starts it.
     */
    public static AnimatorSet createPressAnimation(View view) {
        AnimatorSet press = new AnimatorSet();
        press.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f));
        press.setDuration(200);
        return press;
    }
}
