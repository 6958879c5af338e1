package com.braravo.www.myappmgr.material.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 切换文字样式时，通过反射把字号同步到 SwitchCompat 内部的 mTextPaint，并使用粗体。
 */
public class SwitchCompatFix extends SwitchCompat {
    public SwitchCompatFix(Context context) {
        super(context);
    }

    public SwitchCompatFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSwitchTextAppearance(Context context, int resid) {
        // SwitchCompat's own appearance handling runs first, since it sets the paint's typeface
        // too; the size and bold typeface below then stay.
        super.setSwitchTextAppearance(context, resid);
        // Only textSize is read, and a missing value gives 0.
        TypedArray appearance = context.obtainStyledAttributes(resid, new int[]{android.R.attr.textSize});
        int textSize = appearance.getDimensionPixelSize(0, 0);
        try {
            // The private field is reached by reflection. If it is missing or inaccessible, the
            // error is printed and the appearance set by the super call stays.
            Field field = SwitchCompat.class.getDeclaredField("mTextPaint");
            field.setAccessible(true);
            TextPaint textPaint = (TextPaint) field.get(this);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        appearance.recycle();
    }
}
