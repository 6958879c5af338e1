/*
 * Orders section titles with the default-locale Collator after lowercasing both. A "#" title is
 * always placed after every other title.
 */
package com.braravo.www.myappmgr.material.utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SectionTitleComparator implements Comparator{
	
	private final Collator collator = Collator.getInstance();
	
	public int compareSections(String left, String right) {
		
		if("#".equals(left)){
			// Two "#" titles compare equal.
			return "#".equals(right) ? 0 : 1;
		}
		
		if("#".equals(right)){
			return -1;
		}
		
		return collator.compare(
				left.toLowerCase(Locale.getDefault()), 
				right.toLowerCase(Locale.getDefault()));
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSections((String)lhs, (String)rhs);
	}
 
}
