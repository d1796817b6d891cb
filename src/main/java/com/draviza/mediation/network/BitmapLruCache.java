/*
 * Backs Volley's ImageLoader with an in-memory least-recently-used map of bitmaps keyed by URL.
 */
package com.draviza.mediation.network;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache
{
	public final LruCache<String, Bitmap> cache;

	public BitmapLruCache()
	{
		// LruCache counts one unit per entry by default, so this holds 20 bitmaps whatever their
		// size.
		int cacheSize =  20;

		cache = new LruCache<String, Bitmap>(cacheSize);
	}

	@Override
	public Bitmap getBitmap(String url)
	{
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap)
	{
		cache.put(url, bitmap);
	}
}
