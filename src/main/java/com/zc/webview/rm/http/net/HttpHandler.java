/*
 * Holds one request's URL, optional form fields and two listeners; execute starts a new thread on
 * run, which connects, posts any fields as a UTF-8 form, reads a 200 body, tells the state
 * listener the status, then passes status and body through handleData and gives a non-null result
 * to the data listener. Subclasses override handleData to change that result. Set everything
 * before execute, since the new thread reads the fields as they stand.
 */
package com.zc.webview.rm.http.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request, run on its own thread: a GET, or a form-encoded POST once a field is added.
 */
public class HttpHandler implements Runnable {

	private static final String TAG = "HttpHandler";

	private String requestUrl;
	/**
	 * Null means GET; the first addPostParamete creates it, keeping fields in the order added.
	 */
	private Map<String, String> postParams;
	private HttpHandlerStateListener stateListener;
	private HttpConnectionListener httpListener;

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void addPostParamete(String key, String value) {
		if (postParams == null) {
			postParams = new LinkedHashMap<String, String>();
		}
		// A repeated key replaces its value but keeps its first place.
		postParams.put(key, value);
	}

	public void setHttpHandlerListener(HttpHandlerStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public void setHttpListener(HttpConnectionListener httpListener) {
		this.httpListener = httpListener;
	}

	public void execute() {
		new Thread(this, TAG).start();
	}

	@Override
	public void run() {
		int state = -1;
		String body = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(10000);
			// Ten seconds each; a read timeout after the status arrived leaves state at 200 with a
			// null body.
			conn.setReadTimeout(10000);
			if (postParams != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> field : postParams.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					// Fields a=1 and b="x y" give a=1&b=x+y; a null value goes out as the text
					// null.
					form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			state = conn.getResponseCode();
			if (state == HttpURLConnection.HTTP_OK) {
				body = new String(readAll(conn.getInputStream()), "UTF-8");
			}
			conn.disconnect();
		} catch (IOException e) {
			Log.e(TAG, requestUrl + ": " + e);
		}
		// The state listener is told first, even when no connection was made.
		if (stateListener != null) {
			stateListener.setHttpResponseState(this, state);
		}
		Object data = handleData(state, body);
		if (data != null && httpListener != null) {
			httpListener.downloadEnd(this, data);
		}
	}

	/**
	 * What the listener gets: the body of a 200 response, else null (then it is not called).
	 */
	protected Object handleData(int state, String body) {
		return body;
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
