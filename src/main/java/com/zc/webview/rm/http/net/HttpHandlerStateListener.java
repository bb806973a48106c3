/*
 * Lets a caller see an HttpHandler request's status before its data.
 */
package com.zc.webview.rm.http.net;

public interface HttpHandlerStateListener {
	/**
	 * Called off the UI thread with the HTTP status, or -1 when no connection was made.
	 */
	void setHttpResponseState(HttpHandler http, int state);
}
