/*
 * Maps each install status to a title string resource, a color resource and a short symbol to
 * show.
 */
package com.braravo.www.myappmgr.material.utils;

import android.text.Html;

import com.braravo.www.myappmgr.material.R;

/**
 * Status to display for Install Status
 */
public enum InstallStatusDisplay {
    UNKNOWN(R.string.unknown, R.color.black, ""),

    NOT_INSTALLED(R.string.uninstalled, R.color.red_light, "X"),

    INSTALLED_SAME_VER(R.string.same_ver_installed, R.color.theme_blue_light, ""),

    /**
     * Html.fromHtml runs when the enum class initializes, so the up and down arrows are Spanned
     * text while the other symbols are plain strings.
     */
    HIGHER_INSTALLED_VER(R.string.higher_installed_ver, R.color.cyan, Html.fromHtml("&#8593;")),

    LOWER_INSTALLED_VER(R.string.lower_installed_ver, R.color.indigo, Html.fromHtml("&#8595;"));

    public CharSequence symbol = null;
    public int titleResId = -1;
    public int colorResId = -1;

    InstallStatusDisplay(int titleResId, int colorResId, CharSequence symbol) {
        this.titleResId = titleResId;
        this.colorResId = colorResId;
        this.symbol = symbol;
    }
}
