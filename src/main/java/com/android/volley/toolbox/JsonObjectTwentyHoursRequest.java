/*
 * Keeps the parent's JSON parsing and only swaps the cache entry on success, so Volley's cache
 * serves the reply for twenty hours after parsing. Failed parses pass through unchanged.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 返回数据缓存二十小时的 JsonObjectRequest，不论服务器的缓存头
 */
public class JsonObjectTwentyHoursRequest extends JsonObjectRequest {
	/**
	 * 20 × 60 × 60 × 1000 = 72,000,000 ms. The L makes the product a long.
	 */
	private static final long TWENTY_HOURS = 20 * 60 * 60 * 1000L;

	public JsonObjectTwentyHoursRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> parsed = super.parseNetworkResponse(response);
		// A failed parse keeps the parent's error and gets no cache entry, so nothing is stored.
		if (!parsed.isSuccess()) {
			return parsed;
		}
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.responseHeaders = response.headers;
		entry.serverDate = System.currentTimeMillis();
		// Expiry is counted from the local clock at parse time: parsed at T, softTtl = T +
		// 72,000,000.
		entry.softTtl = entry.serverDate + TWENTY_HOURS;
		// ttl equal to softTtl leaves no window for serving stale data while refreshing, so after
		// twenty hours Volley fetches again.
		entry.ttl = entry.softTtl;
		return Response.success(parsed.result, entry);
	}
}
