package com.braravo.www.myappmgr.material.filtermenu;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline provider for Lollipop and higher Android versions.
 * 
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MenuOutlineProvider extends ViewOutlineProvider {

	/** Menu layout to get geometry info from */
	final FilterMenuLayout menuLayout;

	/**
	 * Constructs instance for specified FilterMenuLayout.
	 * 
	 * @param menuLayout
	 *            menu layout to get geometry info from.
	 */
	public MenuOutlineProvider(FilterMenuLayout menuLayout) {
		super();
		this.menuLayout = menuLayout;
	}

	@Override
	public void getOutline(View view, Outline outline) {
		// A linear blend of the two radii. Collapsed 40, expanded 200 and progress 0.25 give 40 +
		// 160 * 0.25 = 80.
		int radius = (int) (menuLayout.collapsedRadius + (menuLayout.expandedRadius - menuLayout.collapsedRadius)
				* menuLayout.expandProgress);
		// A square of side 2*radius around the centre, with corner radius equal to radius, which
		// draws a circle.
		outline.setRoundRect(new Rect(menuLayout.center.x - radius,
				menuLayout.center.y - radius, menuLayout.center.x + radius,
				menuLayout.center.y + radius), radius);
	}
}
