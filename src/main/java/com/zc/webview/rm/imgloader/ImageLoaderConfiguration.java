/*
 * Fixes the disc cache folder, images under the app's cache directory, and the DisplayImageOptions
 * that ImageLoader applies to every load.
 */
package com.zc.webview.rm.imgloader;

import android.content.Context;

import java.io.File;

public class ImageLoaderConfiguration {
	final File discCacheDir;
	final DisplayImageOptions defaultOptions;

	private ImageLoaderConfiguration(Builder builder) {
		discCacheDir = new File(builder.context.getCacheDir(), "images");
		defaultOptions = builder.defaultOptions;
	}

	public static class Builder {
		private final Context context;
		/**
		 * Left as is, no cache is used and the view is cleared while loading.
		 */
		private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().build();

		public Builder(Context context) {
			// Holds the application context, so the builder keeps no activity.
			this.context = context.getApplicationContext();
		}

		public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
			defaultOptions = options;
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
