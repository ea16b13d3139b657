/*
 * Stand-in for Google Play services' GcmListenerService, which no registry here serves. Its default
 * handling: a message whose extras hold a notification's title and body posts that notification,
 * which opens the app's launcher activity; then the service stops.
 */
package com.google.android.gms.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle data = intent.getExtras();
		if (data != null && data.containsKey("gcm.notification.title")) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("gcm", "GCM", NotificationManager.IMPORTANCE_DEFAULT));
			Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
			manager.notify(startId, new Notification.Builder(this, "gcm")
					.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(data.getString("gcm.notification.title"))
					.setContentText(data.getString("gcm.notification.body"))
					.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE))
					.setAutoCancel(true).build());
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
