/*
 * Receives a broadcast and, when the main screen is not flagged open, posts a reminder to take
 * part in the contest that opens MainActivity when tapped. It shares two static flags with
 * MainActivity: it reads isOpen and, after posting, sets alarmSet to false. When the screen is
 * open, nothing is posted and alarmSet is left unchanged.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import de.adorsys.android.adventskalender_arnsberg.R;

public class ContestNotificationManager extends BroadcastReceiver {
	/**
	 * Filled on each onReceive that posts a notification. It is not used elsewhere in this class.
	 */
	private NotificationManagerCompat notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// only remind while the main screen is not shown
		if (!MainActivity.isOpen) {
			notificationManager = NotificationManagerCompat
					.from(context);
			final Intent notificationIntent = new Intent(context,
					MainActivity.class);
			final NotificationCompat.Builder builder = buildNotification(
					context, "Heute schon am Gewinnspiel teilgenommen?",
					notificationIntent);
			// The fixed id 1 makes a new reminder replace one that is still shown instead of
			// adding a second.
			notificationManager.notify(1, builder.build());
			MainActivity.alarmSet = false;
		}
	}

	private static NotificationCompat.Builder buildNotification(Context context, String msg,
			Intent notificationIntent) {

		// DEFAULT_ALL turns on the default sound, vibration and lights. Auto-cancel removes the
		// notification once tapped. FLAG_ONE_SHOT lets the pending intent (request code 0) be sent
		// only once.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_notify)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
						R.mipmap.ic_launcher))
				.setTicker(msg)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(msg)
				.setContentIntent(PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_ONE_SHOT));
		return builder;
	}
}
