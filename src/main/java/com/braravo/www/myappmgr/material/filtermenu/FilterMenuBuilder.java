package com.braravo.www.myappmgr.material.filtermenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.braravo.www.myappmgr.material.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder class for FilterMenu. Use it to construct the FilterMenu.
 *
 */
public class FilterMenuBuilder {

	private Context context;
	/** Other members */
	private LayoutInflater inflater;

	/** FilterMenuItem container */
	private List<FilterMenuItem> items = new ArrayList<FilterMenuItem>();

	/** FilterMenu callback */
	FilterMenuCallback callback;

	/** state of menu items on finished creation */
	private List<FilterItemOption> itemStates = new ArrayList<FilterItemOption>();

	private FilterMenuLayout layout;

	/**
	 * Constructs the builder.
	 *
	 * @param context
	 *            Context of running environment
	 */
	public FilterMenuBuilder(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Build the FilterMenu.
	 */
	public FilterMenu build() {
		// Order matters. Items and states must be in place before setCallback, which wires only
		// existing items, and before attachLayout, which adds their views.
		FilterMenu result = new FilterMenu();

		// The builder's own lists are handed over by reference, so items added after build also
		// change the built menu.
		result.setItems(items);
		result.setItemStates(itemStates);
		result.setCallback(callback);
		result.attachLayout(layout);

		return result;
	}

	/**
	 * Adds menu item with specified icon src
	 */
	public FilterMenuBuilder addIconResource(int resource) {
		Resources resources = context.getResources();
		// Throws Resources.NotFoundException for an unknown resource id.
		Drawable icon = resources.getDrawable(resource);
		addIcon(icon);

		return this;
	}

	/**
	 * Adds menu item with specified icon as Drawable instance
	 */
	public FilterMenuBuilder addIcon(Drawable icon) {
		// The menu_item root must be an ImageButton or the cast fails. Inflating without a parent
		// ignores the root's layout params.
		ImageButton iconButton = (ImageButton) inflater.inflate(
				R.layout.menu_item, null, false);
		iconButton.setImageDrawable(icon);
		addView(iconButton);

		return this;
	}

	/**
	 * Adds menu item with custom View instance.
	 */
	public FilterMenuBuilder addView(View view) {
		FilterMenuItem item = new FilterMenuItem();
		item.setView(view);
		// The column is the item's position at insertion: 0 for the first, 1 for the second, and
		// so on. FilterMenu uses it to index itemStates.
		item.setColumn(items.size());
		// The tag lets code holding only the view get back to its item.
		item.getView().setTag(item);
		items.add(item);
		return this;
	}

	/**
	 * Sets the container layout for FilterMenuItem instances. Please be aware
	 * that previously set layout will be overridden and simply ignored.
	 */
	public FilterMenuBuilder setLayout(FilterMenuLayout layout) {
		this.layout = layout;
		return this;
	}

	/**
	 * Sets the FilterMenuCallback for listening to FilterMenu events. Please be
	 * aware that previously set callback will be overridden and simply ignored.
	 */
	public FilterMenuBuilder setCallback(FilterMenuCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Adds an icon item for each given option and keeps the options as the
	 * item states of the menu.
	 */
	public FilterMenuBuilder setItemStates(ArrayList<FilterItemOption> states) {
		// Icons are appended after any items added earlier, so option i matches column i only when
		// nothing was added first.
		for (FilterItemOption s : states) {
			addIconResource(s.id);
		}

		// The list is kept by reference.
		this.itemStates = states;
		return this;
	}
}
