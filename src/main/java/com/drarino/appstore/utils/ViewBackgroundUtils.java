/*
 * Picks the background call by API level: setBackground from Jelly Bean on, and the deprecated
 * setBackgroundDrawable below it. Each call is kept in its own helper class.
 */
package com.drarino.appstore.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewBackgroundUtils {

	public static void setViewBackground(View v, Drawable d){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			ModernBackgroundSetter.setBackgroundModern(v, d);
		}else{
			LegacyBackgroundSetter.setBackgroundLegacy(v, d);
		}
	}
}
