package com.braravo.www.myappmgr.material.utils;

import android.content.Context;

import com.d.a.ac;
import com.d.a.ad;
import com.d.a.t;

public class ImageLoaderHelper {
	
	private static t cache;

	private static ac imageLoader = null;

	public static synchronized ac getImageLoader() {
		return imageLoader;
	}

	/**
	 * Builds the loader only once. Later calls do nothing until release sets it back to null.
	 */
	public static void init(Context ctx) {
		
		if (imageLoader == null) {
			

			ad builder = new ad(ctx);
			
			builder.a(new AppIconRequestHandler(ctx));
			
			cache = new t(ctx);
			builder.a(cache);
			
			imageLoader = builder.a();
		}
	}
	
	public static void clearCache() {
		cache.c();
	}

	/**
	 * Needs a prior init. After this, clearCache needs init again.
	 */
	public static void release() {
		imageLoader.a();
		imageLoader = null;
		
		cache.c();
		cache = null;
	}
}
