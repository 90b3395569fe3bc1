package com.brivonix.android.adventskalender_arnsberg;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.a.bg;
import android.support.v4.a.ci;

import de.adorsys.android.adventskalender_arnsberg.R;

public class ContestNotificationManager extends BroadcastReceiver {
	private ci notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// only remind while the main screen is not shown
		if (!MainActivity.isOpen) {
			notificationManager = ci
					.a(context);
			final Intent notificationIntent = new Intent(context,
					MainActivity.class);
			final bg builder = buildNotification(
					context, "Heute schon am Gewinnspiel teilgenommen?",
					notificationIntent);
			// Id 1 is fixed, so each reminder replaces the previous one instead of stacking.
			notificationManager.a(1, builder.a());
			// Cleared only when a notification is actually posted. If MainActivity is in the
			// foreground, the flag stays set.
			MainActivity.alarmSet = false;
		}
	}

	private static bg buildNotification(Context context, String msg,
			Intent notificationIntent) {

		final bg builder = new bg(context)
				.b(-1)
				.a(true)
				.a(R.drawable.ic_notify)
				.a(BitmapFactory.decodeResource(context.getResources(),
						R.mipmap.ic_launcher))
				.c(msg)
				.a(context.getString(R.string.app_name))
				.b(msg)
				.a(PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_ONE_SHOT));
		return builder;
	}
}
