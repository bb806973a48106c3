// Stand-in for Umeng's update SDK: there is no update server here, so update only logs the
// check and never offers a new version.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update " + context.getPackageName() + ": no new version");
	}
}
