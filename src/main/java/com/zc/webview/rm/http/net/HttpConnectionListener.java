/*
 * Receives an HttpHandler request's result when it has one.
 */
package com.zc.webview.rm.http.net;

public interface HttpConnectionListener {
	/**
	 * Called off the UI thread with the response body, a String.
	 */
	void downloadEnd(HttpHandler http, Object data);
}
