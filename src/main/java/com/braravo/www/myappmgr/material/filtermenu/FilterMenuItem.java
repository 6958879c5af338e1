package com.braravo.www.myappmgr.material.filtermenu;

import android.graphics.Rect;
import android.view.View;

/**
 * Class represents the single item in FilterMenu.
 */
public class FilterMenuItem {
	/** view of the item */
	private View view;
	/** index of the item in FilterMenuLayout */
	private int index;
	/** Row of the item */
	private int row;
	/** Column of the item */
	private int column;
	/** Rect that defines the item location */
	private Rect rect = new Rect(0, 0, 0, 0);

	/**
	 * Getter for item view
	 * 
	 * @return item view
	 */
	public View getView() {
		return view;
	}

	/**
	 * Sets the index of item
	 * 
	 * @param index
	 *            index of item
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Sets the rectangle that defines item location
	 * 
	 * @param left
	 *            left coordinate
	 * @param top
	 *            top coordinate
	 * @param right
	 *            right coordinate
	 * @param bottom
	 *            bottom coordinate
	 */
	public void setRect(int left, int top, int right, int bottom) {
		// The same Rect object is updated in place, so a Rect already obtained from getRect sees
		// the new bounds.
		this.rect.set(left, top, right, bottom);
	}

	/**
	 * Sets the view of item
	 * 
	 * @param view
	 *            item view
	 */
	public void setView(View view) {
		this.view = view;
		com.nineoldandroids.view.ViewHelper.setAlpha(this.view, 0.0f);
	}

	/**
	 * Returns the index of item
	 * 
	 * @return index of item
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Setter for item row
	 * 
	 * @param row
	 *            row of item
	 */
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Returns the row of item
	 * 
	 * @return row
	 */
	public int getRow() {
		return row;
	}

	/**
	 * Setter for item column
	 * 
	 * @param column
	 *            column of item
	 */
	public void setColumn(int column) {
		// FilterMenuBuilder sets this to the item's insertion position, and FilterMenu uses it as
		// the index into its states.
		this.column = column;
	}

	/**
	 * Returns the column of item
	 * 
	 * @return column
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * Getter for item boundaries rectangle
	 * 
	 * @return item rectangle specifying boundaries
	 */
	public Rect getRect() {
		// Returns the live Rect, so changes made by the caller alter the item's bounds.
		return rect;
	}
}
