/*
 * Orders AppInfo entries by lastUsedTime, newest first unless built with ascending true. compare
 * casts both arguments to AppInfo, so any other element type throws ClassCastException.
 */
package com.braravo.www.myappmgr.material.utils;

import com.braravo.www.myappmgr.material.dao.AppInfo;

import java.util.Comparator;

public class AppInfoTimeComparator implements Comparator{
	
	private boolean ascending = false;
	
	public AppInfoTimeComparator(boolean isAscending) {
		ascending = isAscending;
	}
	
	public int compareByTime(AppInfo left, AppInfo right) {
		
		int ret = 0;
		
		// Only the sign of the long difference is used, so gaps beyond the int range still give
		// plus or minus one.
		long diff = left.lastUsedTime - right.lastUsedTime;
		
		if(ascending) {
			
			if(diff != 0) {
				ret =  (diff > 0 ? 1 : -1);
			} else {
				ret = 0;
			}
			
		} else {
			
			if(diff != 0) {
				// In descending order a later time on the left yields -1, so it sorts first.
				ret = (diff > 0 ? -1 : 1);
			} else {
				ret = 0;
			}
			
		}
		
		return ret;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		
		return compareByTime((AppInfo)lhs, (AppInfo)rhs);
	}
	
}
