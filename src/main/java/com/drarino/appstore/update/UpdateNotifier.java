/*
 * Shows or clears one status-bar notification about pending updates, always under the same id.
 * showUpdateNotification takes the count from UpdateManager's unignored updates, not from the list
 * passed in. A count of zero cancels the notification. Otherwise it builds a notification whose
 * title states the count and whose tap opens MainActivity with the manager action. The built
 * notification is kept in a static field and posted from there.
 */
package com.drarino.appstore.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import com.drarino.appstore.MainActivity;
import com.drarino.appstore.R;
import com.drarino.appstore.utils.AppContext;

import java.util.List;

public class UpdateNotifier {

	/**
	 * Looked up once when the class loads, so AppContext.setAppContext must have run before any
	 * method here is first used.
	 */
	private static final NotificationManager notificationManager = (NotificationManager) AppContext
			.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The same id is used for cancel and notify, so each post replaces the previous update
	 * notification instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 0x2;
	private static Notification pendingNotification;

	public static void cancelNotification() {
		notificationManager.cancel(NOTIFICATION_ID);
	}

	public static void showUpdateNotification(List<UpdateInfo> updates) {
		// The updates argument is not read. With 3 unignored updates, the string x_app_got_new is
		// formatted with 3 and becomes the title.
		int count = UpdateManager.getInstance().getUnignoredCount();
		if (count == 0)
			cancelNotification();
		else {
			String tickerText = AppContext
					.getAppContext()
					.getResources()
					.getString(R.string.x_app_got_new, count);
			Context context = AppContext.getAppContext();
			Resources res = context.getResources();
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			builder.setSmallIcon(context.getApplicationInfo().icon)
					.setLargeIcon(
							((BitmapDrawable) res
									.getDrawable(R.drawable.logo)).getBitmap())
					.setContentText(
							context.getResources().getString(
									R.string.update_notification_manager))
					.setAutoCancel(true).setContentTitle(tickerText)
					.setContentIntent(createContentIntent());
			// Stored before posting because postNotification posts only this field and skips the
			// post while it is still null.
			pendingNotification = builder.getNotification();
			postNotification();
		}
	}

	private static void postNotification() {
		if (pendingNotification != null) {
			notificationManager.notify(NOTIFICATION_ID, pendingNotification);
		}
	}

	private static PendingIntent createContentIntent() {
		Context context = AppContext.getAppContext();
		Intent launchIntent = new Intent(context, MainActivity.class);
		launchIntent.setAction("com.drarino.appstore.action.SHOW_MANAGER");
		// opens the manager page at its second tab
		launchIntent.putExtra("cur_pos", 1);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent and refreshes its
		// extras if one already exists.
		return PendingIntent.getActivity(context, 0, launchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
