/*
 * Checks the contest reminder in two parts. The first part is the alarm set by the second start of
 * the main screen. The second is the notification that ContestNotificationManager posts when it
 * receives a broadcast. The first test works out the expected day itself from
 * MainActivity.contestDates and the device clock, so it holds on any run date, including when no
 * later contest date exists. The second test sends the same broadcast once with the main screen
 * resumed and once after pausing it.
 */
package com.brivonix.android.adventskalender_arnsberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The contest reminder. */
public class ReminderTest extends AppTestBase {

    @Test
    public void laterStartSetsAnAlarmAtNoonOfTheNextContestDay() {
        startMain();
        MainActivity activity = startMain();

        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_YEAR);
        Integer next = null;
        // The elements are boxed epoch milliseconds. Only the first one in list order whose day of
        // year is after today is kept: with dates on 18 and 20 December and today the 19th, next
        // becomes 20.
        for (Object millis : MainActivity.contestDates) {
            day.setTimeInMillis((Long) millis);
            if (next == null && day.get(Calendar.DAY_OF_YEAR) > today) {
                next = day.get(Calendar.DAY_OF_MONTH);
            }
        }
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // With no later contest date, no alarm may be scheduled at all.
        if (next == null) {
            assertNull(alarm);
            return;
        }
        assertEquals(AlarmManager.RTC, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(next.intValue(), at.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.DECEMBER, at.get(Calendar.MONTH));
        // The alarm must use RTC, which does not wake the device, fire at 12:00 on that December
        // day, and carry a pending intent aimed at ContestNotificationManager.
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(ContestNotificationManager.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderIsPostedOnlyWhileTheMainScreenIsNotInFront() {
        // setup takes the activity through create, start and resume, so the main screen is in
        // front when the first broadcast arrives and nothing is posted.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        context.sendBroadcast(new Intent(context, ContestNotificationManager.class));
        settle();
        assertEquals(0, shadowOf(notifications).size());

        // Once paused, the same broadcast posts notification id 1 with the fixed title and text
        // below.
        main.pause();
        context.sendBroadcast(new Intent(context, ContestNotificationManager.class));
        settle();
        Notification reminder = shadowOf(notifications).getNotification(1);
        assertEquals("Adventskalender", shadowOf(reminder).getContentTitle());
        assertEquals("Heute schon am Gewinnspiel teilgenommen?", shadowOf(reminder).getContentText());
    }
}
