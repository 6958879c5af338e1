/*
 * List adapter that also tells which item view types stay pinned.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.widget.ListAdapter;

public interface PinnedListAdapter extends ListAdapter {
    /**
     * 用来判断这一类型的元素是否是置顶的类型
     */
    public boolean isItemViewTypePinned(int viewType);
}
