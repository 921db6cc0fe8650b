/*
 * Sets a view background through the deprecated setBackgroundDrawable, the only such call
 * available before Jelly Bean.
 */
package com.drarino.appstore.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

class LegacyBackgroundSetter {
	@SuppressWarnings("deprecation")
	static void setBackgroundLegacy(View v, Drawable d){
		v.setBackgroundDrawable(d);
	}
}
