/*
 * Attaches a click listener that counts taps in shared static fields. It shows a thank-you message
 * when eight taps land within three seconds of the first one.
 */
package com.braravo.www.myappmgr.material.utils;

import android.view.View;

import com.braravo.www.myappmgr.material.MainActivity;

public class EasterEggHelper {
	
	static int clickCount = 0;
	static long firstClickTime = 0;
	
	public static void attach(View view){
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(clickCount == 0){
					firstClickTime = System.currentTimeMillis();
				}
				
				clickCount ++;
				
				if(clickCount >= 8){
					// The count resets after every eighth tap whether or not the taps were fast
					// enough, so a slow series starts over.
					clickCount = 0;
					
					// 8 clicks within 3 seconds
					if(System.currentTimeMillis() - firstClickTime <= 3000){
						MainActivity.showMessage("Thx to Jordan's outstanding contribution !");
					}
				}
			}
		});
		
		
	}
}
