package com.braravo.www.myappmgr.material.filtermenu;

/**
 * Possible states of FilterMenu
 * 
 */
public enum MenuState {
	/**
	 * Collapsed, icons closed
	 */
	COLLAPSED,
	/**
	 * Expanded, icons visible
	 */
	EXPANDED
}
