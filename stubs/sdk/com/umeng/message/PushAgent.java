// Stand-in for Umeng's push SDK PushAgent: no push service here; enable only logs that the app
// turned push on.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private final Context context;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void enable() {
		Log.i("PushAgent", "enable " + context.getPackageName());
	}
}
