package com.braravo.www.myappmgr.material.filtermenu;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing FilterMenu instance. Please take care when configuring it
 * as it is not validating it.
 *
 */
public class FilterMenu {

	/**
	 * FilterMenuItems collection
	 */
	private List<FilterMenuItem> items = new ArrayList<FilterMenuItem>();
	/**
	 * Indexed by item column, so it needs at least one option per item. A shorter list makes a
	 * click throw IndexOutOfBoundsException.
	 */
	List<FilterItemOption> itemStates = new ArrayList<FilterItemOption>();
	/**
	 * FilterMenu layout
	 */
	FilterMenuLayout menuLayout;
	/**
	 * FilterMenu callback
	 */
	private FilterMenuCallback callback;

	/**
	 * Returns the state of FilterMenuItem for given index in list
	 *
	 * @param index
	 *            index of FilterMenuItem
	 * @return state of FilterMenuItem
	 */
	public FilterItemOption getItemState(int index) {
		// Throws IndexOutOfBoundsException for an index outside itemStates.
		return itemStates.get(index);
	}

	/**
	 * Returns the list of available FilterMenuItem items
	 *
	 * @return list of FilterMenuItem items
	 */
	public List<FilterMenuItem> getItems() {
		return items;
	}

	/**
	 * Use this method to set the layout to specified FilterMenu. Set callback
	 * for each menuItem.
	 *
	 * @param layout
	 *            FilterMenuLayout instance
	 */
	public void attachLayout(FilterMenuLayout layout) {
		this.menuLayout = layout;

		// A null layout is still stored, but no item view is added anywhere.
		if (menuLayout == null)
			return;

		for (final FilterMenuItem item : getItems()) {
			// A view can have only one parent, so attaching the same items to a second layout
			// throws IllegalStateException.
			menuLayout.addView(item.getView());
		}
		menuLayout.setMenu(this);
	}

	/**
	 * Method to set the callback for FilterMenu events
	 *
	 * @param callback
	 *            FilterMenuCallback instance
	 */
	public void setCallback(FilterMenuCallback callback) {
		// Listeners go only on items present now. Items set later get none, so call this after
		// setItems.
		this.callback = callback;
		// set menu items callback
		for (final FilterMenuItem item : getItems()) {
			item.getView().setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// With no callback, a click does nothing and the menu stays expanded.
					if (getCallback() != null) {
						if(menuLayout!=null){
							menuLayout.collapse(true);
						}
						// The item's column, its position in the builder, selects the option
						// passed to the callback.
						getCallback().onItemClicked(item.getView(),item.getColumn(), itemStates.get(item.getColumn()));
					}
				}
			});
		}
	}

	/**
	 * Setter for menu items.
	 *
	 * @param items
	 *            list of FilterMenuItem instances
	 */
	public void setItems(List<FilterMenuItem> items) {
		// No click listeners are installed here; setCallback must run afterwards.
		this.items = items;
	}

	/**
	 * Getter for menu callback
	 *
	 * @return FilterMenuCallback instance
	 */
	public FilterMenuCallback getCallback() {
		return callback;
	}

	/**
	 * Setter for filter menu item states.
	 *
	 * @param states
	 *            list of FilterMenuItem states
	 */
	public void setItemStates(List<FilterItemOption> states) {
		this.itemStates = states;
	}

}
