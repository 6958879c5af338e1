package com.braravo.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * ListView with expanding/collapsing list items that also allow the user to trigger an action.
 * Every view whose id was passed to setItemActionListener() serves as trigger to invoke
 * the ItemActionListener set there.
 *
 */
public class ActionSlideExpandableListView extends SlideExpandableListView {

	ItemActionListener listener;
	int[] buttonIds = null;
	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean collapse(boolean closeAll) {
		return super.collapse(closeAll);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The wrapped adapter builds each row, and this wrapper then hooks the action ids on it. A
		// recycled convertView gets new listeners each time, so the captured position always
		// matches the row being shown.
		ListAdapter wrapper = new WrapperListAdapterImpl(adapter) {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View v = wrapped.getView(position, convertView, parent);
				// With no ids set, or a null row, the view is returned unchanged. Ids that a row
				// lacks are skipped.
				if (buttonIds != null && v != null) {
					for (final int id : buttonIds) {
						View btn = v.findViewById(id);
						if (btn != null) {
							btn.findViewById(id).setOnClickListener(
									new OnClickListener() {

										@Override
										public void onClick(final View v2) {
											if (listener != null) {
												listener.onItemButtonClick(v,
														v2, position);
											}
										}
									});
						}
					}
				}
				return v;
			}

		};
		// The parent wraps this wrapper again, so the action hooks run inside the expand logic.
		super.setAdapter(wrapper);
	}

	/**
	 * Set the listener that will receive notifications every time one of the
	 * given action buttons of a list item is clicked.
	 *
	 * @param listener
	 *            The button action listener.
	 * @param actionButtonIds
	 *            The ids of the action buttons inside a list item.
	 */
	public void setItemActionListener(ItemActionListener listener, int... actionButtonIds) {
		// The ids are read in getView, so calling this after setAdapter only affects rows built
		// afterwards.
		this.listener = listener;
		this.buttonIds = actionButtonIds;
	}

}
