/*
 * Draws a filled circle with two stroked line segments that morph between a plus and a tick. The
 * four segment endpoints live in points as x,y pairs. animateToTick and animateToPlus hand an
 * animator one target per coordinate, plus rotation and both colors, and the property objects
 * write those values back into points, rotation and the paints. Targets are read from innerBounds
 * when the animation is built, so onBoundsChange must run before the first animation. toggle picks
 * the direction from ticked and flips it, and the animator listeners set ticked again when an
 * animation ends.
 */
package com.braravo.www.myappmgr.material.unused;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class PlusCheckDrawable extends Drawable {
    Paint strokePaint;
    Paint fillPaint;
    /**
     * Endpoint i keeps its x at 2i and its y at 2i+1. Line one joins points 0 and 1, and line two
     * joins points 2 and 3.
     */
    float[] points = new float[8];
    /**
     * Written by toggle, by setTicked, and by the b callbacks of both animator listeners.
     */
    boolean ticked;

    /**
     * Bounds shrunk by a margin in onBoundsChange. The circle and every animation target are read
     * from here.
     */
    private final RectF innerBounds = new RectF();

    private com.b.a.j argbEvaluator = new com.b.a.j();
    private com.b.a.d tickAnimator;
    private com.b.a.d plusAnimator;

    private int strokeWidth = 10;
    private int fillColor = Color.BLUE;
    private int strokeColor = Color.RED;

    private static final Interpolator interpolator = new DecelerateInterpolator();
    private com.b.b.c<PlusCheckDrawable, Integer> fillColorProperty = new FillColorProperty(this, Integer.class, "bg_color");
    private com.b.b.c<PlusCheckDrawable, Integer> strokeColorProperty = new StrokeColorProperty(this, Integer.class, "line_color");
    private com.b.b.c<PlusCheckDrawable, Float> rotationProperty = new RotationProperty(this, Float.class, "rotation");
    /**
     * Multiplied by 180 in draw to get degrees. Both animations drive it from 0 to 1.
     */
    float rotation;
    private PointProperty x0Property = new PointXProperty(this, 0);
    private PointProperty y0Property = new PointYProperty(this, 0);
    private PointProperty x1Property = new PointXProperty(this, 1);
    private PointProperty y1Property = new PointYProperty(this, 1);
    private PointProperty x2Property = new PointXProperty(this, 2);
    private PointProperty y2Property = new PointYProperty(this, 2);
    private PointProperty x3Property = new PointXProperty(this, 3);
    private PointProperty y3Property = new PointYProperty(this, 3);

    TickCallback tickListener;
    PlusCallback plusListener;

    /**
     * The constructor overwrites the field initializers, so this default uses width 10, a blue
     * fill, white strokes and no callbacks.
     */
    public PlusCheckDrawable() {
        this(10, Color.BLUE, Color.WHITE, null, null);
    }

    public PlusCheckDrawable(int strokeWidth, int fillColor, int strokeColor, TickCallback tickCallback, PlusCallback plusCallback) {
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.tickListener = tickCallback;
        this.plusListener = plusCallback;
        // Must come after the assignments, because initPaints reads strokeWidth, strokeColor and
        // fillColor.
        initPaints();
    }

    final float getPointX(int index) {
        return points[getXIndex(index)];
    }

    /**
     * For example, index 2 gives x at 4 and y at 5.
     */
    final int getXIndex(int index) {
        return index * 2;
    }

    final float getPointY(int index) {
        return points[getYIndex(index)];
    }

    final int getYIndex(int index) {
        return getXIndex(index) + 1;
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    /**
     * Rest layout is a plus: a horizontal line from left to right at centerY, and a vertical line
     * from top to bottom at centerX.
     */
    private void updatePoints() {
        // Update 4 points
        points[0] = innerBounds.left;
        points[1] = innerBounds.centerY();
        points[2] = innerBounds.right;
        points[3] = innerBounds.centerY();
        points[4] = innerBounds.centerX();
        points[5] = innerBounds.top;
        points[6] = innerBounds.centerX();
        points[7] = innerBounds.bottom;
    }

    public void toggle() {
        if (plusAnimator != null) {
            // Calls f on any animator left from an earlier toggle before the next one is built.
            plusAnimator.f();
        }
        if (tickAnimator != null) {
            tickAnimator.f();
        }
        // The direction comes from ticked, and the flag flips at once, so repeated calls alternate
        // even while an animation runs. For example, ticked false starts animateToTick and leaves
        // ticked true.
        if (ticked) {
            animateToPlus(280);
        } else {
            animateToTick(280);
        }
        ticked = !ticked;
    }

    /**
     * Tick targets: line one runs from left-middle to bottom-center, and line two from (right,
     * centerX/2) to bottom-center. The colors swap, so the stroke takes fillColor and the fill
     * takes strokeColor.
     */
    public void animateToTick(int duration) {
        tickAnimator = new com.b.a.d();
        tickAnimator.a(
                com.b.a.r.a(this, x0Property, innerBounds.left),
                com.b.a.r.a(this, y0Property, innerBounds.centerY()),
                com.b.a.r.a(this, x1Property, innerBounds.centerX()),
                com.b.a.r.a(this, y1Property, innerBounds.bottom),
                com.b.a.r.a(this, x2Property, innerBounds.right),
                com.b.a.r.a(this, y2Property, innerBounds.centerX() / 2f),
                com.b.a.r.a(this, x3Property, innerBounds.centerX()),
                com.b.a.r.a(this, y3Property, innerBounds.bottom),
                com.b.a.r.a(this, rotationProperty, 0f, 1f),
                com.b.a.r.a(this, strokeColorProperty, argbEvaluator, fillColor),
                com.b.a.r.a(this, fillColorProperty, argbEvaluator, strokeColor)
        );
        // showTick and showPlus pass 0 here.
        tickAnimator.c(duration);
        tickAnimator.a(new TickAnimatorListener( this ));
        tickAnimator.a(interpolator);
        tickAnimator.a();
    }

    /**
     * Only sets the flag and redraws nothing. It decides which way the next toggle goes.
     */
    public void setTicked(boolean ticked) {
        this.ticked = ticked;
    }

    public void showTick() {
        animateToTick(0);
    }

    /**
     * Plus targets repeat the updatePoints layout, and both colors return to the constructor
     * values.
     */
    public void animateToPlus(int duration) {
        plusAnimator = new com.b.a.d();
        plusAnimator.a(
                com.b.a.r.a(this, x0Property, innerBounds.left),
                com.b.a.r.a(this, y0Property, innerBounds.centerY()),
                com.b.a.r.a(this, x1Property, innerBounds.right),
                com.b.a.r.a(this, y1Property, innerBounds.centerY()),
                com.b.a.r.a(this, x2Property, innerBounds.centerX()),
                com.b.a.r.a(this, y2Property, innerBounds.top),
                com.b.a.r.a(this, x3Property, innerBounds.centerX()),
                com.b.a.r.a(this, y3Property, innerBounds.bottom),
                com.b.a.r.a(this, rotationProperty, 0f, 1f),
                com.b.a.r.a(this, strokeColorProperty, argbEvaluator, strokeColor),
                com.b.a.r.a(this, fillColorProperty, argbEvaluator, fillColor)
        );
        plusAnimator.c(duration);
        plusAnimator.a(new PlusAnimatorListener( this ));
        plusAnimator.a(interpolator);
        plusAnimator.a();
    }

    public void showPlus() {
        animateToPlus(0);
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius is innerBounds.centerX(), an absolute coordinate. With bounds 0,0,100,100 it
        // is 50, so the circle fills the whole bounds.
        canvas.drawCircle(innerBounds.centerX(), innerBounds.centerY(), innerBounds.centerX(), fillPaint);
        canvas.save();
        // Each line turns rotation*180 degrees about its own midpoint. The save and restore pair
        // keeps this rotation off the second line.
        canvas.rotate(rotation * 180, (getPointX(0) + getPointX(1)) / 2, (getPointY(0) + getPointY(1)) / 2);
        canvas.drawLine(getPointX(0), getPointY(0), getPointX(1), getPointY(1), strokePaint);
        canvas.restore();
        canvas.save();
        canvas.rotate(rotation * 180, (getPointX(2) + getPointX(3)) / 2, (getPointY(2) + getPointY(3)) / 2);
        canvas.drawLine(getPointX(2), getPointY(2), getPointX(3), getPointY(3), strokePaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    /**
     * The circle leaves the corners undrawn, so the result is not opaque.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Integer margin of half the center x. For bounds 0,0,100,100, delta is 25 and innerBounds
        // becomes 25,25,75,75.
        final int delta = bounds.centerX() / 2;
        innerBounds.left = (bounds.left + delta);
        innerBounds.right = (bounds.right - delta);
        innerBounds.top = (bounds.top + delta);
        innerBounds.bottom = (bounds.bottom - delta);
        // Every bounds change resets the points to the plus layout, dropping any tick shape on
        // screen.
        updatePoints();
    }
}
