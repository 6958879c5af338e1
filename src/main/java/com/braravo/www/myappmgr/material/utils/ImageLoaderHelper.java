/*
 * Keeps one shared Picasso instance with an app-icon request handler and an LruCache that can be
 * cleared. init must run before getImageLoader, clearCache or release is used. A second init does
 * nothing while the loader exists.
 */
package com.braravo.www.myappmgr.material.utils;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class ImageLoaderHelper {
	
	private static LruCache cache;

	private static Picasso imageLoader = null;

	public static synchronized Picasso getImageLoader() {
		return imageLoader;
	}

	public static void init(Context ctx) {
		
		if (imageLoader == null) {
			

			Picasso.Builder builder = new Picasso.Builder(ctx);
			
			builder.addRequestHandler(new AppIconRequestHandler(ctx));
			
			cache = new LruCache(ctx);
			builder.memoryCache(cache);
			
			imageLoader = builder.build();
		}
	}
	
	public static void clearCache() {
		cache.clear();
	}

	public static void release() {
		imageLoader.shutdown();
		// Once release has run, a later init builds a fresh loader and cache.
		imageLoader = null;
		
		cache.clear();
		cache = null;
	}
}
