/*
 * Callback that reports an offset expressed as a float ratio.
 */
package com.braravo.www.myappmgr.material.widgets;

public interface OnOffsetChangedListener {
    public void onOffsetChanged(float ratioOffset);
}
