/*
 * Checks how MainActivity builds its menu and its local web pages from what the server delivers.
 * menuEntries is compared with the labels of the server's menu document, including the entry for
 * the next contest date and its enabled state. A menu cached in PREF_MENU_ITEMS is used within the
 * same day, and it is cached even when the screen is destroyed before the answer arrives. Without
 * a server or a cache, both download errors show and nothing is stored. Further tests check that
 * webframes.zip is unpacked under files/webframes, that its JSON documents are rewritten as script
 * assignments, that MainActivity.contestDates is filled, and that ServiceHandler gives null for a
 * failed request.
 */
package com.brivonix.android.adventskalender_arnsberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The menu and the web content come from the server. */
public class ContentTest extends AppTestBase {

    @Test
    public void menuIsBuiltFromTheServersMenuDocumentWithAFutureContestDisabled() {
        // On the 10th, the next of the contest days 4, 11, 18 and 22 is the 11th. It is shown as
        // "11.12.", and contestAvailable stays false.
        server.today = LocalDate.of(LocalDate.now().getYear(), 12, 10);
        MainActivity activity = startMain();

        assertEquals(Arrays.asList("Gutscheine", "Spenden", "Veranstaltungen", "Grußbotschaften",
                "Nächstes Gewinnspiel: 11.12.", "Zur Website"), menuEntries(activity));
        ListView list = (ListView) activity.findViewById(R.id.menulist);
        // These are adapter positions, which can differ from positions in menuEntries, because
        // menuEntries keeps only rows whose id is default_button.
        assertTrue(list.getAdapter().isEnabled(4));
        assertFalse(list.getAdapter().isEnabled(5));
        assertFalse(MainActivity.contestAvailable);
    }

    @Test
    public void cachedMenuIsShownWithinADay() throws JSONException {
        startMain();
        // The server's menu changes after the first start, but within the same day the second
        // start still shows the cached first entry.
        server.menu.put("voucher", false);

        MainActivity again = startMain();

        assertEquals("Gutscheine", menuEntries(again).get(0));
    }

    @Test
    public void withoutServerAndCacheBothDownloadErrorsShow() {
        // With the server stopped before the very first start, there is neither an answer nor a
        // cache to fall back on.
        StandInServer.stop();
        MainActivity activity = startMain();

        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                messages.add(message(dialog));
            }
        }
        assertTrue(messages.contains(activity.getString(R.string.download_error)));
        // The app data error is found as a substring of all the collected messages.
        assertTrue(messages.toString().contains("Problem beim Download der App Daten"));
        assertTrue(menuEntries(activity).isEmpty());
        // No versionCode was stored, the menu stays empty and the countdown panel stays hidden.
        assertFalse(activity.getSharedPreferences("PREF_VERSIONCHECK", 0).contains("versionCode"));
        assertEquals(View.GONE, activity.dayFrame.getVisibility());
    }

    @Test
    public void aFailedRequestAnswersNullAndNotTheOneBefore() {
        startMain();
        ServiceHandler handler = new ServiceHandler();
        // After this successful request, ServiceHandler.lastResponse holds a body. The missing
        // path must still answer null and not repeat that earlier body.
        assertNotNull(handler.makeRequest("https://localhost:8443/content/menu.json", ServiceHandler.GET));

        assertNull(handler.makeRequest("https://localhost:8443/content/missing.json", ServiceHandler.GET));
    }

    @Test
    public void menuThatArrivesAfterTheScreenIsClosedIsStillCached() throws Exception {
        CountDownLatch network = new CountDownLatch(1);
        // This task occupies the single task thread until the latch opens. As a result, the menu
        // request that the activity queues cannot finish before the activity is paused, stopped
        // and destroyed.
        TASKS.execute(() -> {
            try {
                network.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        network.countDown();
        settle();

        // An array_size of 6 matches the six menu entries, so the late answer was written to the
        // cache even though its screen was already gone.
        assertEquals(6, RuntimeEnvironment.getApplication().getSharedPreferences("PREF_MENU_ITEMS", 0).getInt("array_size", 0));
    }

    @Test
    public void zipIsUnpackedAndTheJsonDocumentsAreStoredAsScripts() throws Exception {
        MainActivity activity = startMain();

        File webframes = new File(activity.getFilesDir(), "webframes");
        assertTrue(new File(webframes, "prizes/contestWon.html").isFile());
        assertFalse(new File(activity.getFilesDir(), "webframes.zip").length() == 0);
        for (String json : new String[]{"vouchers/vouchers.json", "donate/donate.json", "greetings/greetings.json",
                "events/events.json", "prizes/prizes.json"}) {
            // Each JSON document is stored as a script that assigns an array to myjsonstuff, and
            // app.json is stored as one that assigns an object to appData.
            assertTrue(json, read(new File(webframes, json)).startsWith("var myjsonstuff =["));
        }
        assertTrue(read(new File(webframes, "app.json")).startsWith("var appData ={\"end\":"));
        List<Integer> contestDays = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (Object millis : MainActivity.contestDates) {
            day.setTimeInMillis((Long) millis);
            contestDays.add(day.get(Calendar.DAY_OF_MONTH));
        }
        // contestDates holds epoch milliseconds as Longs. Read through a default-zone Calendar,
        // they fall on the 4th, 11th, 18th and 22nd.
        assertEquals(Arrays.asList(4, 11, 18, 22), contestDays);
        ProgressDialog progress = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                progress = (ProgressDialog) dialog;
            }
        }
        // The last ProgressDialog shown must be closed at a progress of 100, and no alert may
        // remain open.
        assertFalse(progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertNull(dialogMessage());
    }

    @Test
    public void zipWithoutFolderEntriesIsUnpackedWhole() throws Exception {
        MainActivity activity = startMain();
        // The zip is rewritten with file entries only, at two depths and with no directory
        // entries, so the folders have to be created while unpacking. Each file's content is its
        // own name, and the read below compares that name.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(activity.getFilesDir(), "webframes.zip")))) {
            for (String name : new String[]{"webframes/extra/page.html", "webframes/extra/more/list.js"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        new AppDataManager(activity).unpackWebframes();

        assertEquals("webframes/extra/more/list.js", read(new File(activity.getFilesDir(), "webframes/extra/more/list.js")));
        assertTrue(new File(activity.getFilesDir(), "webframes/extra/page.html").isFile());
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
