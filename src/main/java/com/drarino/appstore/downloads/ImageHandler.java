/*
 * Runs on a worker Looper and serves image loads for ImageLoader. Message 1 downloads the bytes,
 * decodes them at a chosen sample size and rotates screenshots through rotateIfLandscape. It then
 * stores the result through putToDiskAndMemory and replies to the loader's mainHandler with
 * message 2. Message 4 quits this looper.
 */
package com.drarino.appstore.downloads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.HttpUtils;

class ImageHandler extends Handler {
	final ImageLoader loader;
	
	public ImageHandler(ImageLoader loader, Looper looper) {
		super(looper);
		this.loader = loader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg == null)
			return;
		
		switch (msg.what) {
		case 1: {
			final ImageRequest wrappedReq = (ImageRequest) msg.obj;
			final String url = wrappedReq.url;
			Bitmap image = null;
			try {
				byte[] bytes = HttpUtils.getBytes(url);
				if (bytes != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					// A bounds-only decode fills outWidth and outHeight without building a bitmap.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
					// For example, a 600x600 image gives 600*600*4 = 1,440,000, which is above
					// 1,200,000, so the sample size becomes 2, or minSampleSize if that is larger.
					if (options.outHeight * options.outWidth * 4 > 1200000) {
						options.inSampleSize = (loader.minSampleSize < 2) ? 2 : loader.minSampleSize;
					}
					int sampleSize = ImageLoader.calculateInSampleSize(options, wrappedReq.width, wrappedReq.height);
					// A computed sample size of 0 keeps the downsample chosen above, or the loader's
					// minSampleSize when that is larger.
					if (sampleSize == 0) {
						sampleSize = Math.max(options.inSampleSize, loader.minSampleSize);
					}
					options.inSampleSize = sampleSize;
					options.inJustDecodeBounds = false;
					image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
					if (ImageType.fromTag(wrappedReq.view.getTag(R.id.tag_image_type)) == ImageType.SCREEN_SHOT) {
						image = loader.rotateIfLandscape(image);
					}
					loader.putToDiskAndMemory(wrappedReq, image, url);
				}
			} catch (OutOfMemoryError error) {
			} catch (Exception e) {
			}
			
			if (loader.mainHandler != null) {
				// The reply is sent even when download or decoding failed, carrying a null bitmap,
				// so the requester hears back on failure too.
				loader.mainHandler.obtainMessage(2, new Pair<ImageRequest, Bitmap>(wrappedReq, image)).sendToTarget();
			}
			}
			break;
		case 4:
			Looper.myLooper().quit();
			break;
		default:
			break;
		}
	}

}
