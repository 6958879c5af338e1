/*
 * Holds the gradient endpoints as fractions of the drawable's size, together with the color stops.
 * On each resize it scales the fractions to pixels and builds a clamped LinearGradient with evenly
 * spaced stops.
 */
package com.braravo.www.myappmgr.material.utils;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
	private final float startXFactor;
	private final float startYFactor;
	private final float endXFactor;
	private final float endYFactor;
	private final int[] colors;

	GradientShaderFactory(float startX, float startY, float endX, float endY,
			int[] colors) {
		startXFactor = startX;
		startYFactor = startY;
		endXFactor = endX;
		endYFactor = endY;
		this.colors = colors;
	}

	@Override
	public Shader resize(int width, int height) {

		// For example, a width of 200 with a start factor of 1 and an end factor of 0 runs from x
		// 200 to x 0.
		float startX = width * startXFactor;
		float endX = width * endXFactor;
		float startY = height * startYFactor;
		float endY = height * endYFactor;

		Shader shader = new LinearGradient(startX, startY, endX, endY, colors,
				null, Shader.TileMode.CLAMP);

		return shader;
	}
}
