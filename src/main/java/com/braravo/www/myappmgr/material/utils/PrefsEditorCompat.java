/*
 * Saves preference edits through Editor.apply, which is looked up by reflection once when the
 * class loads. It falls back to commit when that method is missing or the reflective call throws.
 */
package com.braravo.www.myappmgr.material.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsEditorCompat {
	private static final Method applyMethod = lookupApplyMethod();

	private static Method lookupApplyMethod() {
		Method m = null;
		try {
			m = android.content.SharedPreferences.Editor.class
					.getMethod("apply");
		} catch (NoSuchMethodException e) {
			// Ignore
		}
		return m;
	}

	public static void apply(SharedPreferences.Editor prefsEditor) {
		if (applyMethod != null) {
			try {
				applyMethod.invoke(prefsEditor);
				// Returning here stops a successful apply from being followed by commit.
				return;
			} catch (InvocationTargetException e) {
			} catch (IllegalAccessException e) {
			}
		}
		prefsEditor.commit();
	}
}
