package com.braravo.www.myappmgr.material.filtermenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * CollapseIconDrawable takes care of drawing the icon of collapse/expand menu
 * button.
 * 
 */
public class CollapseIconDrawable extends Drawable {
	/** Menu state for which icon will be shown */
	private MenuState state = MenuState.COLLAPSED;
	/** Context of running environment */
	private Context context;
	/** Paint describing attributes of drawn line */
	private Paint paint;
	/** Size of icon */
	private int size;
	/** Width of icon lines */
	private int strokeWidth = 8;
	/** transitioning progress */
	private float progress = 0.0f;

	/**
	 * Constructs new drawable instance.
	 * 
	 * @param context
	 *            Context of running environment
	 * @param color
	 *            Color of drawn lines
	 * @param size
	 *            Overall size of drawable
	 * @param strokeWidth
	 *            Line width of drawable
	 */
	public CollapseIconDrawable(Context context, int color, int size,
			int strokeWidth) {
		this.context = context;
		this.size = size;
		this.strokeWidth = strokeWidth;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		// Stroke width is in pixels and also shifts the top and bottom bars inward by the same
		// amount.
		paint.setStrokeWidth(strokeWidth);
	}

	private void drawBottomSlash(Canvas canvas, float progress) {
	    // Example: bounds 0..100 and size 100 give height 80. Progress 0.5 gives startY 60 and
	    // endY 40; progress 1 gives 20 and 80.
	    int startY = (int) (getBounds().bottom - getIntrinsicHeight() * progress);
	    int endY = (int) (getBounds().top + getIntrinsicHeight() * progress);
	    canvas.drawLine(getBounds().left, startY, getBounds().right, endY, paint);
	}

    private void drawTopSlash(Canvas canvas, float progress) {
        int startY = (int) (getBounds().bottom - getIntrinsicHeight() * progress);
        int endY = (int) (getBounds().top + getIntrinsicHeight() * progress);
        canvas.drawLine(getBounds().left, endY, getBounds().right, startY, paint);
    }

    private void drawTopBar(Canvas canvas, float progress) {
        // Moves down as progress grows. With top 0, height 80 and stroke 8, y is 8 at progress 0
        // and 48 at 0.5.
        int y = getBounds().top + (int) (getIntrinsicHeight() * progress) + strokeWidth;
        canvas.drawLine(getBounds().left, y, getBounds().left + getIntrinsicWidth(), y, paint);
    }


    private void drawMiddleBar(Canvas canvas, float progress) {
        // Always at half height and half width, centred on the bounds; progress has no effect
        // here.
        int y = getBounds().top + getIntrinsicHeight() / 2;
        int barWidth = getIntrinsicWidth() / 2;
        int midX = getBounds().centerX();
        canvas.drawLine(midX - barWidth / 2, y, midX + barWidth / 2, y, paint);
    }

    private void drawBottomBar(Canvas canvas, float progress) {
        // Mirrors the top bar. With top 0, height 80 and stroke 8, y is 72 at progress 0 and 32 at
        // 0.5.
        int y = getBounds().top + (int) (getIntrinsicHeight() * (1.0f - progress)) - strokeWidth;
        // A quarter of the icon width, so the bars narrow from full to half to quarter.
        int barWidth = getIntrinsicWidth() / 4;
        int midX = getBounds().centerX();
        canvas.drawLine(midX - barWidth / 2, y, midX + barWidth / 2, y, paint);
    }

	/**
	 * Specifies the current progress between collapsed&expanded states on scale
	 * <0,1>
	 * 
	 * @param progress
	 *            Progress between collapsed&expanded states
	 */
	public void setProgress(float progress) {
		// Expected in 0..1 and not clamped.
		this.progress = progress;

		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
	    // Up to 0.5 only the three bars are drawn, and past it only the two slashes, so the shape
	    // switches at the midpoint.
	    if (progress <= 0.5f) {
	        drawTopBar(canvas, progress);
	        drawMiddleBar(canvas, progress);
	        drawBottomBar(canvas, progress);
	    } else {
	        drawTopSlash(canvas, progress);
	        drawBottomSlash(canvas, progress);
	    }
	}

	@Override
	public int getIntrinsicHeight() {
		// 80% of size, so size 50 gives 40. The bar lengths and slash offsets use this, not the
		// bounds.
		return (int) (size * 0.8f);
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) (size * 0.8f);
	}

	@Override
	public int getOpacity() {
		// Translucent because the lines are antialiased and setAlpha can fade them.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
