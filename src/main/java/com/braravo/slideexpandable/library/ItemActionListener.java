/*
 * Receives a click on an item's action button, with the item view, the button and the position.
 */
package com.braravo.slideexpandable.library;

import android.view.View;

public interface ItemActionListener {

	public void onItemButtonClick(View parentView, View buttonView, int position);
}
