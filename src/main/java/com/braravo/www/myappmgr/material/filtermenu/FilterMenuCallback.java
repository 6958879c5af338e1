package com.braravo.www.myappmgr.material.filtermenu;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when menu item is
 * clicked or menu itself is toggled.
 *
 */
public interface FilterMenuCallback {
    /**
     * Called when menu item is clicked
     *
     * @param view
     *            view of menu item
     * @param itemIndex
     *            index of menu item
     */
    void onItemClicked(View view,int itemIndex, FilterItemOption option);

    /**
     * Called when menu is toggled.
     */
    void onMenuToggled();

    void onMenuReset();
}
