/*
 * Slides a view open or shut by moving its LinearLayout bottom margin between minus its measured
 * height and zero, and requests a layout on every frame. Mode 0 reveals the view; any other mode
 * hides it and sets it to GONE at the end. The view must already be measured and must hold
 * LinearLayout params, because the constructor reads its height and casts its params.
 */
package com.braravo.slideexpandable.library;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandCollapseAnimation extends Animation
{
    private View view;
    private int expandMode;
    private int height;
    private LinearLayout.LayoutParams layoutParams;
    
    public ExpandCollapseAnimation(View view, int mode)
    {
        this.view = view; 
        this.height = this.view.getMeasuredHeight();
        this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        this.expandMode = mode;
        
        // Puts the margin at its start value before the first frame: -height for mode 0, 0
        // otherwise.
        if(this.expandMode == 0){
        	this.layoutParams.bottomMargin = -this.height;
        }else{
        	this.layoutParams.bottomMargin = 0;
        }
        this.view.setVisibility(View.VISIBLE);
        
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        super.applyTransformation(interpolatedTime, transformation);
        
        if(interpolatedTime < 1.0f){
        	if(this.expandMode == 0){
        		// With height 200 at time 0.25, mode 0 gives -200 + 50 = -150, and the other mode
        		// gives -50.
        		this.layoutParams.bottomMargin = -this.height + (int)(this.height * interpolatedTime);
        	}else{
        		this.layoutParams.bottomMargin = -(int)(this.height * interpolatedTime);
        	}
        	Log.d("ExpandCollapseAnimation", "anim height "+this.layoutParams.bottomMargin);
        	this.view.requestLayout();
        }else{
        	if(this.expandMode == 0){
        		this.layoutParams.bottomMargin = 0;
        		this.view.requestLayout();
        	}else{
        		this.layoutParams.bottomMargin = -this.height;
        		this.view.setVisibility(View.GONE);
        		this.view.requestLayout();
        	}
        }
    }
}
