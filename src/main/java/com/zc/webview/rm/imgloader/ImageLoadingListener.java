/*
 * Follows one ImageLoader load: started, then failed if it failed, then complete.
 */
package com.zc.webview.rm.imgloader;

import android.graphics.Bitmap;

/**
 * Called on the UI thread. onLoadingComplete ends every load, with null when it failed.
 */
public interface ImageLoadingListener {
	void onLoadingStarted();

	void onLoadingFailed(FailReason failReason);

	void onLoadingComplete(Bitmap loadedImage);

	void onLoadingCancelled();
}
