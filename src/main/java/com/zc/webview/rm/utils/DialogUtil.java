/*
 * A static field keeps the shown progress dialog: showing a new one dismisses the old first, and
 * dismissing clears the field. The exit question finishes the given activity on its positive
 * button; the negative one just closes it.
 */
package com.zc.webview.rm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The loading dialog, one at a time, and the exit question.
 */
public class DialogUtil {

	private static ProgressDialog progressDialog;

	public static void progressDialogShow(Context context, String message) {
		progressDialogDismiss();
		// Indeterminate and cancelable, so back can close it while the field still refers to it
		// until progressDialogDismiss.
		progressDialog = ProgressDialog.show(context, null, message, true, true);
	}

	public static void progressDialogDismiss() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	public static void appExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("确定退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
