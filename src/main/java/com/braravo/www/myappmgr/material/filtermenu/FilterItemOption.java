package com.braravo.www.myappmgr.material.filtermenu;

/**
 * Class representing single state of FilterMenuItem.
 * 
 */
public class FilterItemOption {
	/** id of state, used as icon src */
	public int id = -1;
	/** text label of FilterMenuItem */
	public String label = "";

	/**
	 * FilterMenuBuilder passes id to getDrawable, so it must be a valid drawable resource.
	 */
	public FilterItemOption(int id, String label) {
		this.id = id;
		this.label = label;
	}

}
