/*
 * Implements the Universal Image Loader listener with every callback left empty, so start,
 * completion, failure and cancellation events are received and ignored.
 */
package com.drarino.appstore.downloads;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadingListenerAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ImageLoader controller;

    ImageLoadingListenerAdapter(ImageLoader controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
