/*
 * Plain holder for a share choice's icon, label and launch Intent.
 */
package com.braravo.www.myappmgr.material.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ShareTarget{
	public Drawable icon;
	public CharSequence label;
	public Intent intent;
}
