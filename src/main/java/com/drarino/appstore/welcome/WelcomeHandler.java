/*
 * Turns message codes into welcome-screen steps: 2 calls navigateToMain and 1 swaps in a new main
 * fragment. Both steps do nothing once the weakly held fragment is gone, and other codes are
 * ignored.
 */
package com.drarino.appstore.welcome;

import android.os.Handler;
import android.os.Message;

import com.drarino.appstore.MainFragment;

import java.lang.ref.WeakReference;

class WelcomeHandler extends Handler {
	private final WeakReference fragmentRef;

	public WelcomeHandler(WelcomeFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		WelcomeFragment frag = (WelcomeFragment) fragmentRef.get();
		switch (msg.what) {
			default:
				break;

			case 1:
				if (frag != null) {
					MainFragment fragment = new MainFragment();
					frag.switchFragment(fragment);
				}
				break;

			case 2:
				if (frag != null) {
					frag.navigateToMain();
				}
				break;
		}
	}
}
