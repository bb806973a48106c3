/*
 * Sends the launcher's install-shortcut broadcast with a name, icon and a view intent for a URL.
 */
package com.zc.webview.rm.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class ShortCutUtils {

	/**
	 * Asks the launcher for a desktop shortcut that opens the url.
	 */
	public static void addShortcut(Context context, Bitmap icon, String name, String url) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		shortcut.putExtra("duplicate", false);
		// ACTION_VIEW lets any app that handles the link open it, not necessarily this one.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		context.sendBroadcast(shortcut);
	}
}
