/*
 * Puts images into ImageViews. The display methods pass the work to Universal Image Loader with
 * fixed options. A second path keeps network and local request queues, each served one request at
 * a time by its own handler thread, with results delivered to handleLoadedMessage.
 */
package com.drarino.appstore.downloads;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Pair;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drarino.appstore.R;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.NetworkUtils;

import java.util.LinkedList;
import java.util.Queue;

public class ImageLoader {

	private static ImageLoader instance;
	public DiskImageCache diskCache;
	public LruCache memoryCache;

	int minSampleSize;
	Handler localLoadHandler;
	private final Queue networkQueue = new LinkedList();
	private final Queue localQueue = new LinkedList();
	Handler networkLoadHandler;
	boolean networkIdle = true;
	boolean localIdle = true;
	/**
	 * Shows no_image while loading and on failure, caches in memory and on disk, decodes as
	 * RGB_565 and downsamples by an integer factor.
	 */
	private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.no_image).showImageOnLoading(R.drawable.no_image).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	@SuppressLint("HandlerLeak")
	final Handler mainHandler = new DownloadHandler(this);

	private ImageLoader() {
	}

	/**
	 * For example, a 2000x1000 image with a 500x250 target has the larger width, so the result is
	 * round(1000/250) = 4; a zero requested size returns 0.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		if ((reqHeight == 0) || (reqWidth == 0)) {
			return 0;
		}
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Scale by the ratio of the shorter side; the result is kept
			// within 1..100.
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		// Ratios that round to 1 or less become 1 and ratios above 100 become 100; for example,
		// 0.4 rounds to 0 and gives 1.
		return inSampleSize > 1 ? (inSampleSize <= 100 ? inSampleSize : 100) : 1;
	}

	/**
	 * Turns a landscape bitmap 90 degrees into a new portrait bitmap; portrait and square bitmaps
	 * are returned unchanged.
	 */
	Bitmap rotateIfLandscape(Bitmap bitmap) {
		if (bitmap.getWidth() > bitmap.getHeight()) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			return rotated;
		} else {
			return bitmap;
		}
	}

	/**
	 * The thread check means the unsynchronized null test only ever runs on the UI thread.
	 */
	public static ImageLoader getInstance() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException(
					"Cannot instantiate outside UI thread.");
		}
		if (ImageLoader.instance == null) {
			ImageLoader.instance = new ImageLoader();
		}
		return ImageLoader.instance;
	}

	/**
	 * A msg.obj that is not a Pair fails the cast and the message is dropped, and a null view,
	 * tag, URL or bitmap shows nothing.
	 */
	void handleLoadedMessage(Message msg) {
		Pair<ImageRequest, Bitmap> pair = null;
		try {
			pair = (Pair) msg.obj;
		} catch (Exception e) {
			return;
		}

		ImageRequest imageRequest = pair.first;
		Bitmap bitmap = pair.second;
		if ((imageRequest.view != null)
				&& (imageRequest.view.getTag() != null)
				&& (imageRequest.url != null)
				&& (bitmap != null)) {
			// A matching tag means the view still wants this URL, so a view reused for another
			// image keeps its new content.
			if (imageRequest.url.equals(imageRequest.view.getTag())) {
				displayBitmap(imageRequest, bitmap);
			} else {
				// tag changed: show only if a view tagged with this url is still found
				ImageView mainView = (ImageView) imageRequest.view.findViewWithTag(imageRequest.url);
				if (mainView != null) {
					displayBitmap(imageRequest, bitmap);
				}
			}
		}
	}

	/**
	 * Requests are queued only on Wi-Fi, or on any connection when the prompt-connection
	 * preference is set; otherwise they are dropped.
	 */
	void enqueueRequest(ImageRequest request) {
		if (NetworkUtils.isWifiConnected(AppContext.getAppContext()) ||
				(NetworkUtils.isConnected(AppContext.getAppContext()) && ConfigPrefs.getInstance().isPromptConNet())) {
			networkQueue.offer(request);
			startNetworkLoad();
		}
	}

	private void displayBitmap(final ImageRequest request, Bitmap bitmap) {
		if (bitmap != null) {
			ImageView imageView = (ImageView) request.view;
			// Records the URL so that displayImage skips a later call for the same URL.
			imageView.setTag(R.id.tag_image_setted, request.url);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Sized requests append width and height to the key, so key a at 100x50 becomes a10050. An
	 * existing entry is kept rather than replaced.
	 */
	void putToMemory(ImageRequest request, Bitmap bitmap, String key) {
		if (request.width == 0 || request.height == 0) {
			if (memoryCache.get(key) == null) {
				memoryCache.put(key, bitmap);
			}
		} else {
			if (memoryCache.get(key + request.width + request.height) == null) {
				memoryCache.put(key + request.width + request.height, bitmap);
			}
		}

	}

	/**
	 * Creates the thread on first use, then hands over at most one request as message 1 while
	 * idle.
	 */
	void startLocalLoad() {
		if (localLoadHandler == null) {
			HandlerThread thread = new HandlerThread("image_loader");
			thread.start();
			localLoadHandler = new ImageLoadHandler(this,
					thread.getLooper());
		}
		if ((localIdle) && (localQueue.size() > 0)) {
			ImageRequest request = (ImageRequest) localQueue.poll();
			localLoadHandler.obtainMessage(1, request).sendToTarget();
			localIdle = false;
		}
	}


	/**
	 * Unlike putToMemory, this overwrites existing entries and uses the same key for disk and
	 * memory.
	 */
	void putToDiskAndMemory(ImageRequest request, Bitmap bitmap, String key) {
		if ((bitmap != null) && (key != null)) {
			if (request.width == 0 || request.height == 0) {
				diskCache.putBitmap(key, bitmap);
				memoryCache.put(key, bitmap);
			} else {
				diskCache.putBitmap(key + request.width + request.height,
						bitmap);
				memoryCache.put(key + request.width + request.height, bitmap);
			}
		}
	}

	void startNetworkLoad() {
		if (networkLoadHandler == null) {
			HandlerThread thread = new HandlerThread("image_loader");
			thread.start();
			networkLoadHandler = new ImageHandler(this,
					thread.getLooper());
		}
		if ((networkIdle) && (networkQueue.size() > 0)) {
			ImageRequest request = (ImageRequest) networkQueue.poll();
			networkLoadHandler.obtainMessage(1, request).sendToTarget();
			networkIdle = false;
		}
	}

	public void display(ImageView view, String url, int width, int height) {
		final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageLoader.displayImage(url, view, displayOptions, new ImageLoadingListenerAdapter(this));
	}

	/**
	 * Returns early when the view's recorded URL matches. Otherwise it shows the placeholder and
	 * starts the load only when mainThread is true; a null view is ignored.
	 */
	public void displayImage(final ImageView view, String url, int width,
	                         int height , boolean mainThread) {
		if (view != null) {
			try {
				Object setted = view.getTag(R.id.tag_image_setted);
				if (setted != null && setted.equals(url)) {
					return;
				}
			} catch (Exception e) {

			}
			view.setImageResource(R.drawable.no_image);
			if (mainThread) {
				final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
				imageLoader.displayImage(url, view, displayOptions);
			}
		}
	}
}
