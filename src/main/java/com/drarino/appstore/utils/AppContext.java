/*
 * Keeps the application context and the main activity in static fields that the rest of the app
 * reads through getters. The getters return null until the matching setter has run. The class also
 * provides a guard that throws when called on the main thread, and a root check that starts a su
 * shell.
 */
package com.drarino.appstore.utils;

import android.content.Context;
import android.os.Looper;

import com.drarino.appstore.MainActivity;

import java.io.DataOutputStream;

public class AppContext {

	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context appContext) {
		AppContext.appContext = appContext;
	}

	private static MainActivity mainActivity;

	public static void setMainActivity(MainActivity activity) {
		mainActivity = activity;
	}

	public static void ensureNotMainThread(String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// The message joins the tag, the text " accessed from main thread" and the current
			// looper.
			throw new IllegalStateException(tag + " accessed from main thread" + Looper.myLooper());
		}
	}

	public static MainActivity getMainActivity() {
		return mainActivity;
	}

	public static boolean isReady() {
		// Throws NullPointerException if setMainActivity has not run yet.
		return mainActivity.getCurrentFragment().isActive();
	}

	// Root is assumed available when a "su" shell starts and exits with status 0.
	public static synchronized boolean isRootAvailable() {
		DataOutputStream os = null;
		Process process = null;
		try{
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			// Blocks the caller until the su process exits; synchronized makes concurrent callers
			// run one check at a time.
			int exitValue = process.waitFor();
			return exitValue == 0;
		}catch (Exception e) {
			return false;
		}finally {
			IOUtils.closeAll(os);
			// If exec failed, process is still null, and the resulting exception is caught here.
			try {
				process.destroy();
			}catch (Exception ignored) {

			}
		}
	}
}
