/*
 * Follows MainActivity's panels through one day: the server's day is set with seasonDay, and then
 * the views a user would touch are touched. The countdown panel comes first. Idling three seconds
 * or touching it leads to the day's greeting in the overlay, shown as a picture or a video. After
 * the greeting comes the contest panel if a contest runs and has not been entered; otherwise the
 * events panel shows if there are events. Panel buttons put a WebFragment into fragmentContainer,
 * and its arguments tell which page it was given.
 */
package com.brivonix.android.adventskalender_arnsberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import com.google.android.youtube.player.StandInPlayer;

/** The daily sequence: countdown, greeting of the day, then the contest or the events panel. */
public class DailySequenceTest extends AppTestBase {

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fragment lookup happens only after settle has run the main looper, so a fragment
     * transaction that a button click posted has already taken effect.
     */
    static WebFragment page(MainActivity activity) {
        settle();
        return (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void countdownShowsTheDaysLeftAndThePictureGreetingFollowsAfterThreeSeconds() {
        server.today = seasonDay(18);
        MainActivity activity = startMain();

        assertEquals(View.VISIBLE, activity.dayFrame.getVisibility());
        // The expected count is the number of whole days from now until the start of the 24th in
        // the system zone; for example, 5.5 days left truncates to 5 and is formatted as "05". It
        // is then compared with the two digit views.
        long end = seasonDay(24).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String daysLeft = String.format(Locale.US, "%02d", (end - System.currentTimeMillis()) / 86400000L);
        assertEquals(daysLeft.substring(0, 2), text(activity, R.id.first) + text(activity, R.id.second));
        // The expected date is the day of the month, a dot and a space, and the full German month
        // name in its standalone form ("LLLL").
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ". "
                + new SimpleDateFormat("LLLL", Locale.GERMAN).format(new Date()), text(activity, R.id.txt_date));

        // Moving the main looper's clock forward three seconds fires the delayed switch from
        // countdown to greeting. settle then lets the picture load finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(View.GONE, activity.dayFrame.getVisibility());
        assertEquals(View.VISIBLE, activity.overlay.getVisibility());
        assertNotNull(((BitmapDrawable) activity.pictureView.getDrawable()).getBitmap());
    }

    @Test
    public void videoGreetingPlaysAndTouchingTheOverlayEndsItAndShowsTodaysEvents() {
        server.today = seasonDay(6);
        MainActivity activity = startMain();
        // On the 6th, touching the countdown skips the wait. The greeting there is a video, and
        // its player received the id "nikolaus".
        touch(activity.dayFrame);

        YoutubePlayerFragment video = (YoutubePlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT");
        assertEquals("nikolaus", ((StandInPlayer) video.player).videoId);
        assertEquals(View.VISIBLE, activity.overlay.getVisibility());

        // Touching the overlay removes the video fragment and hides the overlay. No contest runs
        // on the 6th, so the events panel follows.
        touch(activity.overlay);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT"));
        assertEquals(View.GONE, activity.overlay.getVisibility());
        assertEquals(View.VISIBLE, activity.eventFrame.getVisibility());

        activity.eventFrame.findViewById(R.id.btn_toContest).performClick();
        // The events button opens the page named by the events string and hides the panel.
        assertEquals(activity.getString(R.string.events), page(activity).getArguments().getString("targetName"));
        assertEquals(View.GONE, activity.eventFrame.getVisibility());
    }

    @Test
    public void withoutGreetingTheRunningContestShowsAndClosingItChecksTheEvents() {
        // The 11th is a contest day without a greeting, so the contest panel shows right after the
        // countdown. Closing it with btn_abort leads on to the events panel.
        server.today = seasonDay(11);
        MainActivity activity = startMain();
        touch(activity.dayFrame);

        assertEquals(View.VISIBLE, activity.contestFrame.getVisibility());
        assertEquals(View.GONE, activity.eventFrame.getVisibility());
        touch(activity.contestFrame.findViewById(R.id.btn_abort));
        assertEquals(View.GONE, activity.contestFrame.getVisibility());
        assertEquals(View.VISIBLE, activity.eventFrame.getVisibility());

        touch(activity.eventFrame.findViewById(R.id.btn_abort));
        assertEquals(View.GONE, activity.eventFrame.getVisibility());
    }

    @Test
    public void contestPanelButtonOpensTheContestPage() {
        server.today = seasonDay(4);
        MainActivity activity = startMain();
        touch(activity.dayFrame);

        activity.contestFrame.findViewById(R.id.btn_toContest).performClick();
        WebFragment page = page(activity);
        // The contest button opens prizes.html from the unpacked webframes as a file URL.
        assertEquals("file://" + activity.getFilesDir() + "/webframes/prizes/prizes.html", page.getArguments().getString("targetURL"));
        assertEquals(View.GONE, activity.contestFrame.getVisibility());
    }

    @Test
    public void contestEnteredTodayOrNoEventsLeaveThePanelsClosed() {
        server.today = seasonDay(4);
        MainActivity activity = startMain();
        // contestEntered is set after the start but before the touch, and that is early enough,
        // because it is read when the countdown ends. On the 4th, all three panels then stay
        // hidden.
        MainActivity.contestEntered = true;
        touch(activity.dayFrame);

        assertEquals(View.GONE, activity.contestFrame.getVisibility());
        assertEquals(View.GONE, activity.eventFrame.getVisibility());
        assertEquals(View.GONE, activity.overlay.getVisibility());
    }
}
