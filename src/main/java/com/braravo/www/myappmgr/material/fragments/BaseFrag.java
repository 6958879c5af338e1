/*
 * A list-fragment base whose getTitle returns null unless overridden, with a helper that shrinks
 * text after the first slash.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.support.v4.app.ListFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public class BaseFrag extends ListFragment{
    public String getTitle(){return null;}

    public static SpannableString shrinkAfterSlash(String s) {
        SpannableString ss = new SpannableString(s);
        // The text from the first slash to the end is drawn at 70% size, so s needs a slash;
        // "3/10" shrinks "/10".
        ss.setSpan(new RelativeSizeSpan(0.7f), s.indexOf("/"), s
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
