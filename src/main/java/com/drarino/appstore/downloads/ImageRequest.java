/*
 * One image load: source URL, target view, and requested width and height.
 */
package com.drarino.appstore.downloads;

import android.widget.ImageView;

class ImageRequest {
	String url;
	ImageView view;
	int width;
	int height;
}
