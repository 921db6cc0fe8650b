/*
 * Runs disk-cache lookups on the looper it is given: for message code 1 it stores a cached bitmap
 * in memory or passes a miss to enqueueRequest, then notifies the main handler. Other codes are
 * ignored.
 */
package com.drarino.appstore.downloads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

class ImageLoadHandler extends Handler {

    final ImageLoader controller;

    public ImageLoadHandler(ImageLoader controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg == null){
            return;
        }
        switch (msg.what) {
            case 1:
                ImageRequest imageRequest = (ImageRequest) msg.obj;
                String key = imageRequest.url;
                // Cache key is the request URL alone.
                Bitmap bitmap = controller.diskCache.getBitmap(key);

                if (bitmap != null) {
                    controller.putToMemory(imageRequest, bitmap, key);
                } else {
                    controller.enqueueRequest(imageRequest);
                }
                // Sent on hit and miss alike; after a miss the pair holds a null bitmap.
                if (controller.mainHandler != null) {
                    controller.mainHandler.obtainMessage(3, new Pair<ImageRequest, Bitmap>(imageRequest, bitmap))
                            .sendToTarget();
                }
                break;
        }
    }

}
