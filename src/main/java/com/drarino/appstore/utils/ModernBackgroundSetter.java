package com.drarino.appstore.utils;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Holds the API 16 call in its own class, apart from the version check.
 */
@TargetApi(16)
class ModernBackgroundSetter {

	static void setBackgroundModern(View v, Drawable d){
		v.setBackground(d);
	}
}
