package com.drarino.appstore.downloads;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every callback has an empty body, so this adapter ignores each event. controller is stored but
 * never read here.
 */
class ImageLoadingListenerAdapter implements com.a.a.b.f.a {
    final ImageLoader controller;

    ImageLoadingListenerAdapter(ImageLoader controller) {
        this.controller = controller;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
