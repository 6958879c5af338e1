/*
 * Builds a rectangular PaintDrawable whose shader fades one base color from fully transparent up
 * to that color's own alpha. The direction of the fade comes from Gravity flags. The color stops
 * and direction factors go to GradientShaderFactory, which turns them into a LinearGradient once
 * the drawable's size is known.
 */
package com.braravo.www.myappmgr.material.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

public class GradientDrawableFactory {
	public static Drawable createGradientDrawable(int baseColor,
			int steps, int direction) {

		// At least two stops are needed so that steps - 1 below is never zero.
		steps = Math.max(steps, 2);

		PaintDrawable gradientDrawable = new PaintDrawable();
		gradientDrawable.setShape(new RectShape());

		int[] colors = new int[steps];
		int red = Color.red(baseColor);
		int green = Color.green(baseColor);
		int blue = Color.blue(baseColor);
		int alpha = Color.alpha(baseColor);

		for (int i = 0; i < steps; i++) {
			double factor = 1.0f * i / (steps - 1);

			// Cubing bends the ramp. With 5 steps the factors 0, .25, .5, .75, 1 become about 0,
			// .016, .125, .42, 1, so most of the fade happens near the end.
			factor = Math.pow(factor, 3);
			factor = Math.min(1, factor);
			factor = Math.max(0, factor);

			colors[i] = Color.argb((int) ((float) factor * alpha), red, green, blue);
		}

		float startXFactor = 0, endXFactor = 0;
		float startYFactor = 0, endYFactor = 0;

		switch (direction & Gravity.HORIZONTAL_GRAVITY_MASK) {
		// LEFT starts the ramp at the right edge and ends it at the left, so the opaque end lies
		// on the left. Without a horizontal flag, both X factors stay 0.
		case Gravity.LEFT:
			startXFactor = 1;
			endXFactor = 0;
			break;
		case Gravity.RIGHT:
			startXFactor = 0;
			endXFactor = 1;
			break;
		}

		switch (direction & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			startYFactor = 1;
			endYFactor = 0;
			break;
		case Gravity.BOTTOM:
			startYFactor = 0;
			endYFactor = 1;
			break;
		}

		gradientDrawable.setShaderFactory(new GradientShaderFactory(
				startXFactor, startYFactor, endXFactor, endYFactor, colors));

		return gradientDrawable;
	}
}
