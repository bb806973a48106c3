/*
 * Shared helpers for logging, HTTP requests and timestamps. Each request method builds a
 * DataHttpHandler, sets the URL, attaches the state and connection listeners and then calls
 * execute. The post variant copies the map entries into post parameters before execute, so the
 * request is fully set up before it starts. The isSave flag goes to the handler constructor in two
 * positions.
 */
package com.zc.webview.rm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.zc.webview.rm.DataHttpHandler;
import com.zc.webview.rm.http.net.HttpConnectionListener;
import com.zc.webview.rm.http.net.HttpHandler;
import com.zc.webview.rm.http.net.HttpHandlerStateListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Utils {
	/**
	 * This is the only switch for log, and when it is false every message is dropped.
	 */
	private static boolean isOutLog = true;

	public static void log(String tag, String msg) {
		if (isOutLog) {
			Log.e(tag, msg);
		}
	}

	public static void sendGetRequest(Context context, String url, HttpHandlerStateListener httpHandlerStateListener,
			HttpConnectionListener listener, boolean isSave) {
		HttpHandler httpHandler = new DataHttpHandler(context, 3, 0,
				isSave, isSave, (short) 1);
		httpHandler.setRequestUrl(url);
		httpHandler.setHttpHandlerListener(httpHandlerStateListener);
		httpHandler.setHttpListener(listener);
		httpHandler.execute();
	}

	public static void sendPostRequest(Context context, String url, HttpHandlerStateListener httpHandlerStateListener,
			HttpConnectionListener listener, boolean isSave, Map<String, String> parames) {
		// post
		HttpHandler httpHandler = new DataHttpHandler(context, 3, 0,
				isSave, isSave, (short) 1);
		httpHandler.setRequestUrl(url);

		// A null map still sends a post, just one with no parameters.
		if (parames != null) {
			Set<Map.Entry<String, String>> set = parames.entrySet();
			Iterator<Map.Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> elem = iterator.next();
				httpHandler.addPostParamete(elem.getKey(), elem.getValue());
			}
		}

		httpHandler.setHttpHandlerListener(httpHandlerStateListener);
		httpHandler.setHttpListener(listener);
		httpHandler.execute();
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		// The fallback placeholder has no seconds field, so it is shorter than normal output from
		// the pattern.
		if (date == null || "".equalsIgnoreCase(date)) {
			date = "0000-00-00 00:00";
		}
		return date;
	}

}
