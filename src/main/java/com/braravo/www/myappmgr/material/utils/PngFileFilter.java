/*
 * Accepts file names ending in .png in any letter case, lowercased with the default locale.
 */
package com.braravo.www.myappmgr.material.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class PngFileFilter implements FilenameFilter{

	@Override
	public boolean accept(File dir, String filename) {
		
		return filename.toLowerCase(Locale.getDefault()).endsWith(".png");
	}

}
