/*
 * Values are copied once from Builder into package-private fields that ImageLoader reads, so a
 * built object never changes. Unset values stay false or 0, and ImageLoader treats a 0 resource as
 * none and clears the view.
 */
package com.zc.webview.rm.imgloader;

/**
 * Which caches a load uses, and what an ImageView shows while loading and for an empty URL.
 */
public class DisplayImageOptions {
	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	final int stubImage;
	final int imageForEmptyUri;

	private DisplayImageOptions(Builder builder) {
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
		stubImage = builder.stubImage;
		imageForEmptyUri = builder.imageForEmptyUri;
	}

	/**
	 * Each setter returns the builder so calls chain.
	 */
	public static class Builder {
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private int stubImage;
		private int imageForEmptyUri;

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public Builder showStubImage(int stubImageRes) {
			stubImage = stubImageRes;
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			imageForEmptyUri = imageRes;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
