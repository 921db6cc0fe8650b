/*
 * HorizontalScrollView that keeps the BannerView passed to its constructor in a final field, so
 * the view can reach it later.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The banner header's horizontal strip.
 */
class TagScrollView extends HorizontalScrollView {
    final BannerView banner;

    TagScrollView(BannerView banner, Context context) {
        super(context);
        this.banner = banner;
    }
}
