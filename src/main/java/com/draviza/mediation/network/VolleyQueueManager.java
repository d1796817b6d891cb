/*
 * Keeps one process-wide Volley RequestQueue, created from the application context on first use,
 * and tags each request as it is added so a group can later be cancelled by tag.
 */
package com.draviza.mediation.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyQueueManager
{
	public static VolleyQueueManager instance;
	public RequestQueue requestQueue;
	public static Context context;

	public VolleyQueueManager(Context context)
	{
		this.context = context;
		requestQueue = getRequestQueue();

		// Initialize image loader
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
	}

	/**
	 * A context passed after the first call is ignored; synchronized stops two threads from each
	 * building an instance.
	 */
	public static synchronized VolleyQueueManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new VolleyQueueManager(context);
		}

		return instance;
	}

	public RequestQueue getRequestQueue()
	{
		if(requestQueue == null)
		{
			// The application context keeps the queue from holding on to an Activity.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}

		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag)
	{
		req.setTag(tag);
		getRequestQueue().add(req);
	}
}
