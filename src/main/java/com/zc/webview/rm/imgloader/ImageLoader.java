/*
 * displayImage shows a memory hit or a placeholder at once and, on a miss, calls load, which on a
 * pool thread reads the disc file or fetches the URL, decodes it and saves new bytes to disc, then
 * posts back to the main thread to fill the memory cache and call the listener. init must come
 * first, since every call reads configuration.defaultOptions.
 */
package com.zc.webview.rm.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.zc.webview.rm.http.net.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images over HTTP off the UI thread, keeps them in the caches the options ask for, and
 * shows them in ImageViews. Used from the UI thread.
 */
public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	/**
	 * At most three loads run at once; more wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Counted per entry by LruCache's default sizeOf, so up to 60 bitmaps whatever their size;
	 * only displayImage and the main-thread callback touch it.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(60);
	/** The URL each ImageView shows now; a load that ends later for another URL leaves it. */
	private final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();
	private ImageLoaderConfiguration configuration;

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public void displayImage(Context context, final String uri, final ImageView imageView) {
		DisplayImageOptions options = configuration.defaultOptions;
		// Recorded before the empty check, so a load still running for this view's old URL no
		// longer matches and cannot replace the empty-URL image.
		viewUrls.put(imageView, uri);
		if (TextUtils.isEmpty(uri)) {
			setImage(imageView, null, options.imageForEmptyUri);
			return;
		}
		Bitmap cached = options.cacheInMemory ? memoryCache.get(uri) : null;
		// A hit is shown and nothing loads; a miss shows the stub until the load ends.
		setImage(imageView, cached, options.stubImage);
		if (cached == null) {
			load(uri, new ImageLoadingListener() {
				public void onLoadingStarted() {
				}

				public void onLoadingFailed(FailReason failReason) {
				}

				public void onLoadingComplete(Bitmap loadedImage) {
					if (loadedImage != null && uri.equals(viewUrls.get(imageView))) {
						imageView.setImageBitmap(loadedImage);
					}
				}

				public void onLoadingCancelled() {
				}
			});
		}
	}

	public void loadImage(Context context, String uri, ImageLoadingListener listener) {
		load(uri, listener);
	}

	private static void setImage(ImageView imageView, Bitmap bitmap, int imageRes) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (imageRes != 0) {
			imageView.setImageResource(imageRes);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private void load(final String uri, final ImageLoadingListener listener) {
		final DisplayImageOptions options = configuration.defaultOptions;
		// The name is the URL's hashCode in hex; String.valueOf turns a null URL into the text
		// null first.
		final File discFile = new File(configuration.discCacheDir, Integer.toHexString(String.valueOf(uri).hashCode()));
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		// Called on the caller's thread, before the work is queued.
		listener.onLoadingStarted();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				FailReason failReason = null;
				Bitmap bitmap = null;
				try {
					byte[] bytes = options.cacheOnDisc && discFile.isFile()
							? HttpHandler.readAll(new FileInputStream(discFile)) : fetch(uri);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap == null) {
						failReason = FailReason.DECODING_ERROR;
					} else if (options.cacheOnDisc && !discFile.isFile()) {
						discFile.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(discFile);
						out.write(bytes);
						out.close();
					}
				} catch (IOException e) {
					failReason = FailReason.IO_ERROR;
				}
				final FailReason reason = failReason;
				final Bitmap result = bitmap;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (reason != null) {
							listener.onLoadingFailed(reason);
						} else if (options.cacheInMemory) {
							memoryCache.put(uri, result);
						}
						listener.onLoadingComplete(result);
					}
				});
			}
		});
	}

	private static byte[] fetch(String uri) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Any status but 200 becomes an IOException, reported as IO_ERROR.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(uri + ": HTTP " + conn.getResponseCode());
		}
		return HttpHandler.readAll(conn.getInputStream());
	}
}
