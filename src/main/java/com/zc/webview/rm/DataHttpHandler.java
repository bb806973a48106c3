/*
 * handleData stores each 200 body in the private http_data preferences under the request URL and,
 * when a request yields no body, returns what is stored there for it.
 */
package com.zc.webview.rm;

import android.content.Context;
import android.content.SharedPreferences;

import com.zc.webview.rm.http.net.HttpHandler;

/**
 * The app's HTTP request. With saveData the last good body for the URL is kept on the device;
 * with readData that kept body is handed on when the request fails.
 */
public class DataHttpHandler extends HttpHandler {

	private final SharedPreferences store;
	private final int retryCount;
	private final int cacheTime;
	private final boolean saveData;
	private final boolean readData;
	private final short priority;

	public DataHttpHandler(Context context, int retryCount, int cacheTime, boolean saveData, boolean readData,
			short priority) {
		this.store = context.getSharedPreferences("http_data", Context.MODE_PRIVATE);
		this.retryCount = retryCount;
		this.cacheTime = cacheTime;
		this.saveData = saveData;
		this.readData = readData;
		this.priority = priority;
	}

	@Override
	protected Object handleData(int state, String body) {
		if (body != null) {
			if (saveData) {
				// commit blocks until written; handleData runs on the request's own thread.
				store.edit().putString(getRequestUrl(), body).commit();
			}
			return body;
		}
		// Null when readData is off or nothing is stored, so the listener is not called.
		return readData ? store.getString(getRequestUrl(), null) : null;
	}
}
