/*
 * Callback that receives a list position, a collapsed flag and the expandable view.
 */
package com.braravo.slideexpandable.library;

import android.view.View;

public interface ExpandButtonListener {

	public void onExpendButtonClick(int position, boolean isCollapsed, View expandableView);
}
