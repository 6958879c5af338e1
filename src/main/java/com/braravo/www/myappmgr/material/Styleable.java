package com.braravo.www.myappmgr.material;

/**
 * Styleable attribute arrays read by the custom widgets (declared in res/values/attrs.xml).
 */
public final class Styleable {
    /** index 0: insetForeground (top, left and right strips), index 1: insetForegroundBottom */
    public static final int[] ScrimInsetsView = R.styleable.ScrimInsetsView;

    private Styleable() {
    }
}
