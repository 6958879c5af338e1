/*
 * Callback that receives the new system window insets as a Rect.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.graphics.Rect;

/**
 * 监听 Insets 改变的事件。
 */
public interface OnInsetsChangedListener {
    public void onInsetsChanged(Rect insets);
}
