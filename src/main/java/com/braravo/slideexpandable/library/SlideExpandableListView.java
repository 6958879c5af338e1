/*
 * Wraps every adapter passed to setAdapter in a SlideExpandableListAdapter and keeps that wrapper
 * in a field. Collapsing, toggling on item click and the expand-button listener are all forwarded
 * to the wrapper. Because of this, setOnExpendButtonClickListener must be called after setAdapter.
 */
package com.braravo.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with an expandable/collapsable list items.
 *
 */
class SlideExpandableListView extends ListView {

    private SlideExpandableListAdapter adapter;

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns false when no adapter has been set; otherwise it returns the wrapper's
     * collapseLastOpen result for closeAll.
     */
    public boolean collapse(boolean closeAll) {
        return this.adapter != null ? this.adapter.collapseLastOpen(closeAll) : false;
    }

    /**
     * Enables the expand and collapse of a list item when clicking on the
     * complete list item.
     */
    public void enableExpandOnItemClick() {
        // A tap anywhere on a row performs a click on that row's toggle button, which the wrapper
        // finds, so the row expands or collapses just as it would from the button. getAdapter
        // returns that wrapper because setAdapter passed it on.
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SlideExpandableListAdapter) getAdapter()).getExpandToggleButton(view).performClick();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Each call builds a new wrapper, and the field then points to that one.
        this.adapter = new SlideExpandableListAdapter(listAdapter);
        super.setAdapter(adapter);
    }

    public void setOnExpendButtonClickListener(ExpandButtonListener expandbuttonListener) {
        this.adapter.setOnExpendButtonClickListener(expandbuttonListener);
    }
}
