/*
 * Shows one status-bar notification, always with id 1, whose title gives the number of running
 * downloads, and cancels it when that number drops to zero. updateCount and refreshCount both feed
 * setDownloadingCount, which only rebuilds the notification when the count changes. The
 * NotificationManager is fetched once when the class loads, so AppContext must already hold a
 * context at that point.
 */
package com.drarino.appstore.downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import com.drarino.appstore.MainActivity;
import com.drarino.appstore.R;
import com.drarino.appstore.utils.AppContext;

public class DownloadNotifier {
	private static final NotificationManager notificationManager;
	private static Notification notification;
	private static int downloadingCount;
	static {
		Context context = AppContext.getAppContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		downloadingCount = 0;
	}
	
	public static void cancelNotification() {
		notificationManager.cancel(1);
	}
	
	static void onTaskAdded(DownloadTask downloadTask) {
		
	}

	static void updateCount(int count) {
		setDownloadingCount(count);
	}
	
	private static void showNotification(){
		// Nothing is shown until setDownloadingCount has built a notification.
		if (notification == null) {
			return;
		}
		notificationManager.notify(1, notification);
	}

	static void onTaskRemoved(DownloadTask task) {
	}

	static void refreshCount(int count) {
		setDownloadingCount(count);
	}
	
	private static PendingIntent createContentIntent(){
		Intent intent = null;
		Context context = AppContext.getAppContext();
		intent = new Intent(context, MainActivity.class);
		intent.setAction("com.drarino.appstore.action.SHOW_MANAGER");
		intent.putExtra("cur_pos", 0);
		// Tapping opens MainActivity with the SHOW_MANAGER action and cur_pos 0;
		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take these extras.
		return PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private static void setDownloadingCount(int count){
		// An unchanged count does nothing, for example 3 followed by 3.
		if(downloadingCount == count)
			return;
		
		// For example, 2 to 0 cancels, while 0 to 3 or 3 to 2 rebuilds the notification with the
		// new count in its title.
		if(downloadingCount > 0 && count == 0){
			cancelNotification(); //clear if no download in progress
			downloadingCount = count;
		}else{
			downloadingCount = count;
			String title = AppContext.getAppContext().getResources().getString(R.string.download_notification_count, Integer.valueOf(count));
			Context context = AppContext.getAppContext();
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setSmallIcon(context.getApplicationInfo().icon)
				   .setLargeIcon(((BitmapDrawable)context.getResources().getDrawable(R.drawable.logo)).getBitmap())
				   .setContentText(context.getResources().getString(R.string.download_notification_manager))
				   .setAutoCancel(true)
				   .setContentTitle(title)
				   .setContentIntent(createContentIntent());
			notification = builder.getNotification();
			showNotification();
		}
	}
}
