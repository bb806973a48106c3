/*
 * Each accessor opens the private "config" preferences file and reads or writes one JSON string
 * under its key; callers encode and decode the JSON.
 */
package com.zc.webview.rm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * JSON strings kept on the device: the search history and the favorites. Null until first set.
 */
public class Config {

	private static final String SEARCH_HISTORY = "search_history";
	private static final String FAVORITES_HISTORY = "favorites_history";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getSearchHistory(Context context) {
		return preferences(context).getString(SEARCH_HISTORY, null);
	}

	public static void setSearchHistory(Context context, String json) {
		// commit writes before returning, so a read right after sees the value; it blocks the
		// calling thread meanwhile.
		preferences(context).edit().putString(SEARCH_HISTORY, json).commit();
	}

	public static String getFavoritesHistory(Context context) {
		return preferences(context).getString(FAVORITES_HISTORY, null);
	}

	public static void setFavoritesHistory(Context context, String json) {
		preferences(context).edit().putString(FAVORITES_HISTORY, json).commit();
	}
}
