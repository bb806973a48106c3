/*
 * Tells onLoadingFailed why an ImageLoader load failed.
 */
package com.zc.webview.rm.imgloader;

public enum FailReason {
	/** The image could not be fetched. */
	IO_ERROR,
	/** What was fetched is not an image. */
	DECODING_ERROR
}
