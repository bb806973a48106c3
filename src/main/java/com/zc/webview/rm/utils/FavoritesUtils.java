/*
 * Keeps a list of favorite pages as JSON in Config storage and sends each new entry to a remote
 * service. getFavoritesHostory parses the stored JSON into a list. setFavoritesHostory appends an
 * entry whose title is new, writes the whole list back, and then posts that entry through
 * Utils.sendPostRequest. The reply only goes to a listener that logs it. Because the save replaces
 * what is stored with the list passed in, callers should pass the list returned by
 * getFavoritesHostory.
 */
package com.zc.webview.rm.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zc.webview.rm.bean.FavoritesBean;
import com.zc.webview.rm.http.net.HttpConnectionListener;
import com.zc.webview.rm.http.net.HttpHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesUtils {
	
	private static String TAG = FavoritesUtils.class.getSimpleName();
	
	public static List<FavoritesBean> getFavoritesHostory(Context context) {

		String jsonHistory = Config.getFavoritesHistory(context);

		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// FavoritesBean objects instead of plain maps.
		Type type = new TypeToken<List<FavoritesBean>>() {
		}.getType();

		List<FavoritesBean> list = gson.fromJson(jsonHistory, type);

		// Gson returns null when no history is stored, so callers get an empty list instead of
		// null.
		if (list == null) {
			list = new ArrayList<FavoritesBean>();
		}
		Utils.log(TAG, "" + list);
		return list;
	}

	public static void setFavoritesHostory(Context context, List<FavoritesBean> list, FavoritesBean favoritesBean) {
		if (list != null) {
			// The title is the identity key, so a bean whose title already appears is not stamped,
			// saved or sent.
			if (!isContains(list, favoritesBean)) {
				favoritesBean.setTimestamp("" + System.currentTimeMillis());
				// 添加收藏记录
				list.add(favoritesBean);

				Gson gson = new Gson();
				String json = gson.toJson(list);
				Config.setFavoritesHistory(context, json);

				getFavoritesHostory(context);

				setFavoritesRequeset(context, favoritesBean);

			}
			// The toast shows even when the page was already saved; with a null list nothing
			// happens at all.
			Toast.makeText(context, "已将本页加入收藏", Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isContains(List<FavoritesBean> list, FavoritesBean favoritesBean) {
		if (list != null) {
			for (FavoritesBean bean : list) {
				if (bean.getFavorites_title().equals(favoritesBean.getFavorites_title())) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static void setFavoritesRequeset(Context context, FavoritesBean favoritesBean) {
		String url = "http://m.favorites-service.example/HelloWorld/my_favoritess.php";
		Log.e(TAG, "url = " + url);

		Map<String, String> parames = new HashMap<String, String>();
		parames.put("action", "insert");
		parames.put("favorites_title", favoritesBean.getFavorites_title());
		parames.put("order_id", favoritesBean.getOrder_id());
		parames.put("favorites_url", favoritesBean.getFavorites_url());

		Utils.sendPostRequest(context, url, null, favoritesConnectionListener, false, parames);
	}

	/**
	 * One listener is shared by every insert request, and it only logs a reply that is not null.
	 */
	private static HttpConnectionListener favoritesConnectionListener = new HttpConnectionListener() {

		@Override
		public void downloadEnd(HttpHandler httpHandler, Object object) {
			if (object != null) {
				try {
					Utils.log(TAG, "data = " + object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
