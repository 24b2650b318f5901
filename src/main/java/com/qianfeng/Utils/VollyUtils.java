/*
 * Creates one Volley request queue and one image loader lazily, the first time each is asked for,
 * and keeps both in static fields. post turns alternating name/value strings into form parameters
 * and queues a POST on that shared queue. Volley then parses the string reply as JSON and hands it
 * to the caller's Answer. getImageLoader builds on the same queue with a small bitmap cache.
 */
package com.qianfeng.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's one request queue and image loader; form posts answered in JSON. */
public class VollyUtils {
	/**
	 * Built from the application context, so this static field does not keep alive the activity
	 * that first asked for it.
	 */
	private static RequestQueue queue;
	private static ImageLoader imageLoader;

	public interface Answer {
		/**
		 * Called on Volley's main-thread delivery; a thrown JSONException is caught and logged by
		 * post.
		 */
		void onAnswer(JSONObject json) throws JSONException;
	}

	public static RequestQueue getQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	public static ImageLoader getImageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(getQueue(context), new BitmapCache());
		}
		return imageLoader;
	}

	static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache() {
			// LruCache's default sizeOf counts entries, so this holds at most 20 bitmaps whatever
			// their byte size.
			super(20);
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}

	/** Posts form (name, value, …) to url. */
	public static void post(Context context, String url, final Answer answer, String... form) {
		final Map<String, String> params = new HashMap<String, String>();
		// Pairs are read two at a time, e.g. ("userName","zhang","userPassword","123") gives two
		// params. A repeated name keeps its last value, and an odd length throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < form.length; i += 2) {
			params.put(form[i], form[i + 1]);
		}
		getQueue(context).add(new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					answer.onAnswer(new JSONObject(response));
				} catch (JSONException e) {
					// Replies that are not JSON, or that the Answer rejects, are only logged with
					// the raw text.
					Log.e("TAG", response, e);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors are only logged; the Answer is not called, so the screen
				// keeps its current state.
				Log.e("TAG", error.getMessage(), error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		});
	}
}
