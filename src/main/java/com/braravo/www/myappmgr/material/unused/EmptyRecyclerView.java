/*
 * A RecyclerView that shows or hides an optional empty view based on its adapter. One observer is
 * moved from the old adapter to the new one in setAdapter, and both observer callbacks, as well as
 * setAdapter, setEmptyView and setVisibility, call checkIfEmpty.
 */
package com.braravo.www.myappmgr.material.unused;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView with support for empty view.
 ***/
public class EmptyRecyclerView extends RecyclerView {

    /**
     * A single final instance, so setAdapter can remove the same observer from the old adapter
     * that it added.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver(){
        @Override
        public void a() {
            checkIfEmpty();
        }
        @Override
        public void a(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    private View emptyView;

    /**
     * Does nothing until both an empty view and an adapter are set; example: adapter a() of 0
     * makes the empty view VISIBLE, 3 makes it GONE.
     */
    final void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            emptyView.setVisibility(getAdapter().a()>0? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter newAdapter) {
        // change observer register
        RecyclerView.Adapter oldAdapter = getAdapter();
        // Removing the observer first stops a replaced adapter from still changing this view's
        // empty state.
        if (oldAdapter != null) {
            oldAdapter.b(observer);
        }
        super.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.a(observer);
        }

        // With a null adapter this check does nothing, so the empty view keeps whatever visibility
        // it had.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Hiding the list also hides the empty view; making it visible again re-evaluates from the
        // adapter.
        if (emptyView != null && (visibility == View.GONE || visibility == View.INVISIBLE)) {
            emptyView.setVisibility(View.GONE);
        } else {
            checkIfEmpty();
        }
    }
}
