/*
 * Exercises the web pages behind the main menu list. Each section opens a WebFragment with a local
 * file from the webframes folder under the app's files directory. Link taps are fed straight to
 * the WebView client's shouldOverrideUrlLoading. The static helpers chain: open clicks a list
 * position and returns the shown fragment, tap and loaded settle pending work before acting or
 * reading, and local builds the file URL a page should load. Link names such as ENTER_CONTEST,
 * GOTOMENU and CANCEL_CLAIM, and the ?WON_ITEM?id and ?id suffixes, drive the contest, claim and
 * donation flows. Their results are checked on screen and in the server's recorded statistics and
 * donations.
 */
package com.brivonix.android.adventskalender_arnsberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.youtube.player.YouTubePlayerView;

/** The menu sections' pages and the links in them. */
public class WebPagesTest extends AppTestBase {

    /**
     * Settles first so that a committed fragment transaction has run before the container is
     * looked up.
     */
    static android.support.v4.app.Fragment shown(MainActivity activity) {
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * The cast throws if the position shows anything but a WebFragment, for example position 6,
     * which opens the browser instead.
     */
    static WebFragment open(MainActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.menulist)).performItemClick(null, position, position);
        return (WebFragment) shown(activity);
    }

    static WebView webView(WebFragment page) {
        return (WebView) page.getView().findViewById(R.id.webView);
    }

    /**
     * Returns the URL last passed to the WebView's load call as the shadow recorded it, after
     * settling so that a load posted by a tap has taken place.
     */
    static String loaded(WebFragment page) {
        settle();
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /**
     * Asserts that the client takes the link over by returning true, so every link tested here
     * must be one the app handles itself rather than leaving it to the WebView.
     */
    static void tap(WebFragment page, String link) {
        WebView view = webView(page);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        settle();
    }

    static String local(MainActivity activity, String path) {
        return "file://" + activity.getFilesDir() + "/webframes/" + path;
    }

    /**
     * Only the neutral button is pressed. The tests go through the login prompt and the contest
     * message with it, and each then starts an activity that is asserted next.
     */
    static void clickDialogButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
    }

    /** Logged in on a contest day with prizes left. */
    MainActivity loggedInOnContestDay() {
        // The first start comes before login and the second after it, so the returned activity is
        // created with the account in place and the server date on contest day 18.
        server.today = seasonDay(18);
        startMain();
        AccountTest.loggedIn();
        return startMain();
    }

    @Test
    public void menuSectionsOpenTheirPagesOnTheBackStackAndTheLinkOpensTheBrowser() {
        server.today = seasonDay(18);
        MainActivity activity = startMain();
        // Pairs each expected title with its page, in the order of list positions 1 to 5.
        String[][] sections = {{"Gutscheine", "vouchers/voucher.html"}, {"Spenden", "donate/donate.html"},
                {"Veranstaltungen", "events/events.html"}, {"Grußbotschaften", "greetings/greetings.html"},
                {"Gewinnspiel", "prizes/prizes.html"}};
        for (int i = 0; i < sections.length; i++) {
            WebFragment page = open(activity, i + 1);
            assertEquals(sections[i][0], activity.getTitle().toString());
            assertEquals(local(activity, sections[i][1]), loaded(page));
            // Each section adds exactly one back-stack entry. Popping it at once brings
            // MenuFragment back, so the next position is clicked on the menu list again.
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
            activity.getSupportFragmentManager().popBackStackImmediate();
            assertTrue(shown(activity) instanceof MenuFragment);
        }
        ((ListView) activity.findViewById(R.id.menulist)).performItemClick(null, 6, 6);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://localhost:8443/", browser.getDataString());
    }

    @Test
    public void loggedOutLinkAsksForLoginWhoseButtonOpensTheLoginScreen() {
        server.today = seasonDay(18);
        MainActivity activity = startMain();
        WebFragment page = open(activity, 5);
        // Logged out, a link on the contest page does not load. It shows the nologin message, and
        // the dialog's button starts LoginActivity.
        tap(page, local(activity, "prizes/snowglobe.html"));

        assertEquals(activity.getString(R.string.nologin_message), dialogMessage());
        clickDialogButton();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contestEntryWinsOnceADayAndThenIsBlocked() throws Exception {
        MainActivity activity = loggedInOnContestDay();
        WebFragment page = open(activity, 5);
        tap(page, local(activity, "prizes/snowglobe.html"));
        assertEquals(local(activity, "prizes/snowglobe.html"), loaded(page));

        // ENTER_CONTEST makes the day's one attempt. With prizes left it loads contestWon.html and
        // writes the result beside it; the first attempt gets statistic id 1, as the regex
        // expects.
        tap(page, local(activity, "prizes/ENTER_CONTEST"));
        assertEquals(local(activity, "prizes/contestWon.html"), loaded(page));
        assertTrue(ContentTest.read(new File(activity.getFilesDir(), "webframes/prizes/contestWon.json"))
                .matches("var myjsonstuff =\\{\"id\":\"1\",\"success\":true\\}"));

        // A second attempt on the same day is refused, and so is opening the contest page
        // afterwards. Both show contest_message, whose button restarts MainActivity.
        tap(page, local(activity, "prizes/ENTER_CONTEST"));
        assertEquals(activity.getString(R.string.contest_message), dialogMessage());
        tap(page, local(activity, "prizes/snowglobe.html"));
        assertEquals(activity.getString(R.string.contest_message), dialogMessage());
        clickDialogButton();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contestWithoutPrizesLeftShowsTheLostPageAndItsLinksLeadBackToTheMenu() throws Exception {
        MainActivity activity = loggedInOnContestDay();
        // Zero prizes on the contest entry at index 2 makes the attempt lose. This works only if
        // that entry is today's, since a try wins only while today's wins are below its contest's
        // prizes.
        server.contests.getJSONObject(2).put("prizes", 0);
        WebFragment page = open(activity, 5);
        tap(page, local(activity, "prizes/ENTER_CONTEST"));
        assertEquals(local(activity, "prizes/contestLost.html"), loaded(page));

        // Both GOTOMENU and CANCEL_CLAIM lead back by starting MainActivity.
        tap(page, local(activity, "prizes/GOTOMENU"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(page, local(activity, "prizes/CANCEL_CLAIM"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the six text fields in a fixed order, then the zip on its own so each caller can
     * choose a valid or an invalid one. The birth date is left to the caller.
     */
    static void fillUserData(UserDataFragment form, String zip) {
        String[][] fields = {{"surname", "Anna"}, {"lastname", "Winter"}, {"street", "Marktstraße"},
                {"streetnumber", "3"}, {"city", "Schneedorf"}, {"phone", "0123 4567"}};
        EditText[] views = {form.surnameField, form.lastNameField, form.streetField, form.streetNumberField,
                form.cityField, form.phoneField};
        for (int i = 0; i < views.length; i++) {
            views[i].setText(fields[i][1]);
        }
        form.zipField.setText(zip);
    }

    static void send(UserDataFragment form) {
        form.getView().findViewById(R.id.btn_send).performClick();
        settle();
    }

    @Test
    public void claimWithoutUserDataAsksForItFirstThenClaimsAndRemembersTheData() {
        MainActivity activity = loggedInOnContestDay();
        WebFragment page = open(activity, 5);
        tap(page, local(activity, "prizes/ENTER_CONTEST"));
        // The ?WON_ITEM?1 suffix names statistic 1 for the claim. With no user data known,
        // UserDataFragment is shown instead of the claim being sent.
        tap(page, local(activity, "prizes/prizeClaimed.html?WON_ITEM?1"));

        UserDataFragment form = (UserDataFragment) shown(activity);
        form.getView().findViewById(R.id.dateView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 3 is April and the field reads 12-04-1985.
        picker.updateDate(1985, 3, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("12-04-1985", form.birthDateField.getText().toString());
        fillUserData(form, "12345");
        send(form);

        // After send, the claim reaches the server and statistic 1 turns claimed. The data is
        // remembered both in MainActivity.hasUserData and in the userDate flag of the PREF_BEARER
        // preferences.
        WebFragment claimed = (WebFragment) shown(activity);
        assertEquals(local(activity, "prizes/prizeClaimed.html"), loaded(claimed));
        assertTrue(server.statistics.get("1").toString().contains("\"claimed\":true"));
        assertTrue(MainActivity.hasUserData);
        assertTrue(activity.getSharedPreferences("PREF_BEARER", 0).getBoolean("userDate", false));
    }

    @Test
    public void knownUserDataSkipsTheFormForClaimAndDonation() {
        MainActivity activity = loggedInOnContestDay();
        // With a profile created for the logged-in user and the contest task run again, both the
        // claim and the donation below go through without the form appearing.
        MainActivity.authManager.createUser("Winter", "Anna", "Marktstraße", "3", 12345, "Schneedorf", "0123", 0);
        MainActivity.startContestTask();
        settle();
        WebFragment page = open(activity, 5);
        tap(page, local(activity, "prizes/ENTER_CONTEST"));
        tap(page, local(activity, "prizes/prizeClaimed.html?WON_ITEM?1"));
        assertEquals(local(activity, "prizes/prizeClaimed.html"), loaded(page));
        assertTrue(server.statistics.get("1").toString().contains("\"claimed\":true"));

        activity.getSupportFragmentManager().popBackStackImmediate();
        page = open(activity, 2);
        // The ?2 suffix names donation 2, which the server records as 2/ followed by the person
        // id.
        tap(page, local(activity, "donate/donationSuccess.html?2"));
        assertEquals(local(activity, "donate/donationSuccess.html"), loaded(page));
        assertEquals(1, server.donations.size());
        assertTrue(server.donations.get(0).startsWith("2/"));
    }

    @Test
    public void donationThatEndsBeforeItsPageHasAViewShowsOnceThePageIsUp() {
        startMain();
        AccountTest.loggedIn();
        MainActivity activity = startMain();
        // newInstance starts the donation before the fragment is attached. The donation is
        // recorded during settle, but the success page loads only once the fragment is committed
        // and has its view.
        WebFragment page = WebFragment.newInstance(local(activity, "donate/donationSuccess.html?2"), "Spenden");
        settle();
        assertEquals(1, server.donations.size());

        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, page).commit();
        assertEquals(local(activity, "donate/donationSuccess.html"), loaded(page));
    }

    @Test
    public void userDataFormChecksItsFieldsAndShowsARefusalAndThenTheDonationFollows() {
        MainActivity activity = startMain();
        WebFragment page = open(activity, 2);
        tap(page, local(activity, "donate/donationSuccess.html?2"));
        UserDataFragment form = (UserDataFragment) shown(activity);

        // An empty form and a zip containing a letter both give the same toast. ShadowToast.reset
        // clears the first one, so the second check really sees a new toast.
        send(form);
        assertEquals("Bitte vervollst\u00e4ndigen Sie Ihre Daten", ShadowToast.getTextOfLatestToast());
        fillUserData(form, "12a45");
        ShadowToast.reset();
        send(form);
        assertEquals("Bitte vervollst\u00e4ndigen Sie Ihre Daten", ShadowToast.getTextOfLatestToast());
        fillUserData(form, "12345");
        send(form);
        // Complete data while logged out ends in the loginfail dialog with nothing donated. After
        // login the same form sends again, and the donation page follows under the title Spenden.
        assertEquals(activity.getString(R.string.loginfail_message), dialogMessage());
        assertTrue(server.donations.isEmpty());

        AccountTest.loggedIn();
        send(form);
        WebFragment donated = (WebFragment) shown(activity);
        assertEquals("Spenden", activity.getTitle().toString());
        assertEquals(local(activity, "donate/donationSuccess.html"), loaded(donated));
        assertEquals(1, server.donations.size());
    }

    @Test
    public void youtubeLinkPlaysInThePlayerAndOtherLinksOpenTheBrowser() {
        MainActivity activity = startMain();
        WebFragment page = open(activity, 4);
        // A YouTube watch link starts the player activity. The v parameter, advent01, is the id
        // the player view loads.
        tap(page, "https://www.youtube.com/watch?v=advent01");
        Intent player = shadowOf(activity).getNextStartedActivity();
        YoutubePlayerActivity video = Robolectric.buildActivity(YoutubePlayerActivity.class, player).setup().get();
        assertEquals("advent01", ((YouTubePlayerView) video.findViewById(R.id.youtubePlayerView)).player.videoId);
        // Touching the background around the player finishes the activity.
        touch(video.findViewById(R.id.youtubeBackground));
        assertTrue(video.isFinishing());

        // Any other https link goes to the browser as ACTION_VIEW with the same URL.
        tap(page, "https://localhost:8443/");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://localhost:8443/", browser.getDataString());
    }
}
