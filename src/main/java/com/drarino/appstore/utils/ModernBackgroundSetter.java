/*
 * Sets a view background with setBackground, which exists from Jelly Bean on; TargetApi silences
 * the lint warning about the newer API.
 */
package com.drarino.appstore.utils;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class ModernBackgroundSetter {

	static void setBackgroundModern(View v, Drawable d){
		v.setBackground(d);
	}
}
