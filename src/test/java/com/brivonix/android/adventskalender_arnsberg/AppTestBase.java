package com.brivonix.android.adventskalender_arnsberg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * Runs the app as a fresh process would start it, against the stand-in server: the app's
 * AsyncTasks go through one executor that settle() waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final ExecutorService THREAD = Executors.newSingleThreadExecutor();
    static final AtomicInteger PENDING = new AtomicInteger();
    /** Runs the app's tasks one after another on one thread and counts those not yet done. */
    static final Executor TASKS = task -> {
        PENDING.incrementAndGet();
        THREAD.execute(() -> {
            try {
                task.run();
            } finally {
                PENDING.decrementAndGet();
            }
        });
    };
    protected StandInServer server;

    @Before
    public void freshProcess() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
        StandInServer.stop();
        server = StandInServer.start();
        // The statics a new process starts with.
        ServiceHandler.lastResponse = null;
        MainActivity.context = RuntimeEnvironment.getApplication();
        MainActivity.authManager.clearSession();
        MainActivity.contestDates = null;
        MainActivity.alarmSet = false;
        MainActivity.contestAvailable = false;
        MainActivity.contestEntered = false;
        MainActivity.hasUnclaimedPrizes = false;
        MainActivity.loggedIn = false;
        // The host registers the app's sound, as a device has it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.chimes),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** A day of the season that lies ahead of the clock: this December, or next once it is over. */
    public static LocalDate seasonDay(int day) {
        LocalDate now = LocalDate.now();
        int year = now.isAfter(LocalDate.of(now.getYear(), 12, 24)) ? now.getYear() + 1 : now.getYear();
        return LocalDate.of(year, 12, day);
    }

    public static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        settle();
    }

    /** Runs the main looper until no background task is left and nothing more is posted. */
    public static void settle() {
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            if (PENDING.get() == 0) {
                quiet++;
            } else {
                quiet = 0;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    public static List<String> menuEntries(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.menulist);
        List<String> entries = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.getId() == R.id.default_button) {
                entries.add(((TextView) row).getText().toString());
            }
        }
        return entries;
    }

    /** The message of the newest dialog on show, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : message(dialog);
    }

    /** The message an alert dialog shows, or null for another dialog. */
    public static String message(Dialog dialog) {
        if (!(dialog instanceof android.support.v7.app.AlertDialog)) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
