/*
 * Hosts the advent calendar's main screen. In onCreate it stores itself and its files directory in
 * static fields, initializes the shared authManager from string resources, hides the overlay and
 * the three info frames, and adds the menu fragment. Each onResume runs checkDay, which on the
 * first resume of a new day resets the contest-entered state and starts RefreshDataTask and a
 * GreetingTodayTask for the countdown, and then starts the JSON download. Static fields carry
 * state between this activity and its tasks and listeners: contest dates, prize and login flags,
 * share text, and the context used by static helpers such as share(). Tasks call back into the
 * show... methods, which inflate the greeting, contest and event panels into their frames.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared by the whole process and re-initialized by initAuth every time the activity is
     * created.
     */
    public static final EventCalendarClient authManager = new EventCalendarClient();
    public static View loadingView;
    public static boolean isOpen = false;
    public static boolean dayChanged = false;
    /**
     * Read by GreetingTodayTask, which shows the contest panel only while this is true and
     * contestEntered is false.
     */
    public static boolean contestAvailable = false;
    /**
     * Reset to false, together with the contestEnteredToday entry in PREF_CONTESTCHECK, whenever
     * checkDay sees a new day.
     */
    public static boolean contestEntered = false;
    /**
     * Limits scheduleContestAlarms to at most one alarm per pass; showContestInfo clears it before
     * scheduling again.
     */
    public static boolean alarmSet = false;
    /**
     * Raw list whose elements are cast to long in scheduleContestAlarms, so it must hold Long
     * epoch-millisecond values.
     */
    public static ArrayList contestDates;
    /**
     * Set by writeWonItemsJson and read by onPrepareOptionsMenu to decide whether the prizes item
     * is shown.
     */
    public static boolean hasUnclaimedPrizes = false;
    public static boolean loggedIn;
    /**
     * True once the server holds the user's complete profile; claims and donations then skip the
     * user data form.
     */
    public static boolean hasUserData = false;
    public static boolean loginRequired = false;
    /**
     * Base directory for all webframes paths; it is assigned in onCreate, so the static file
     * writers and the URL builders depend on onCreate having run.
     */
    public static File filesDir;
    public static Typeface typeface;
    /**
     * Both context and activity point to the current instance after onCreate; getAppContext, share
     * and checkVersion rely on them.
     */
    public static Context context;
    public static Activity activity;
    /**
     * Sent as EXTRA_TEXT by share(); it stays null until setShareText is called.
     */
    public static String shareText;
    public static ShareActionProvider shareProvider;
    RelativeLayout overlay;
    ImageView pictureView;
    FrameLayout dayFrame;
    FrameLayout contestFrame;
    FrameLayout eventFrame;
    private SharedPreferences prefs;

    /**
     * This method replaces the menu in the layout with a menu fragment.
     *
     * @param savedInstanceState
     */
    private void addMenuFragment(Bundle savedInstanceState) {
        // Runs only on a fresh start, so recreating the activity does not add a second
        // "menu_fragment".
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MenuFragment menuFragment = new MenuFragment();
            transaction.add(R.id.fragmentContainer, menuFragment, "menu_fragment");
            transaction.commit();
        }
    }

    /**
     * This is the onCreate Method of the App.
     * It declares basic initialization actions.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so that static helpers and checkVersion, which read these fields, work for
        // the rest of the lifecycle.
        context = this;
        activity = this;
        setContentView(R.layout.activity_main);
        loadingView = findViewById(R.id.loading);
        pictureView = (ImageView) findViewById(R.id.imageView);
        filesDir = this.getFilesDir();
        initAuth();
        overlay = (RelativeLayout) findViewById(R.id.overlay);
        // The overlay and the day, contest and event frames start hidden; showMedia,
        // showCountdown, showContestInfo and showEventInfo make them visible later.
        overlay.setVisibility(View.GONE);
        dayFrame = (FrameLayout) findViewById(R.id.day_frame);
        dayFrame.setVisibility(View.GONE);
        contestFrame = (FrameLayout) findViewById(R.id.contest_frame);
        contestFrame.setVisibility(View.GONE);
        eventFrame = (FrameLayout) findViewById(R.id.event_frame);
        eventFrame.setVisibility(View.GONE);
        setupToolbar();
        addMenuFragment(savedInstanceState);
        // contestDates is static, so it is non-null here only if setContestDates already ran in
        // this process.
        if (contestDates != null) {
            scheduleContestAlarms();
        }
    }

    public static Context getAppContext() {
        return context;
    }

    void showLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public static void loadDayData() {
        new RefreshDataTask().execute();
    }

    public static void setShareText(String imageString) {
        shareText = imageString;
    }

    public static void share() {
        // Builds a text/plain ACTION_SEND intent carrying shareText and wraps it in a chooser
        // titled "Adventskalender teilen", started from the static context.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "Adventskalender teilen");
        getAppContext().startActivity(shareIntent);
    }

    /**
     * This method shows a Youtube Video in a playerfragment, or
     * an image, and makes the overlay visible.
     * The type has to be "video" or "image".
     *
     * @param type  of the media (image, video)
     * @param media is either an image url, or the youtube-id of the media
     */
    void showMedia(String type, final String media) {
        // A video needs a non-empty id. An IllegalStateException from committing the player
        // fragment is swallowed, and the overlay is still shown below.
        if (type.contains("video") && media != null && !media.equals("")) {
            try {
                YoutubePlayerFragment ytframe = YoutubePlayerFragment.newInstance(media);
                getSupportFragmentManager().beginTransaction().
                        add(R.id.media_container, ytframe, "YOUTUBE_FRAGMENT")
                        .commit();
            } catch (IllegalStateException e) {
            }
        } else if (type.contains("image")) {
            // ImageLoadTask fills pictureView, or hides the overlay again if the download yields
            // no bitmap.
            new ImageLoadTask(this).execute(media);
        }
        // The overlay is made visible for every type, including one that is neither video nor
        // image.
        overlay.setVisibility(View.VISIBLE);
        overlay.setOnTouchListener(new YoutubeOverlayTouchListener(this));
    }

    public static void startContestTask() {
        new SaveUserDateTask().execute();
    }

    public static void startPrizeTask() {
        new CheckStatusTask().execute();
    }

    public static void setContestDates(ArrayList cDates) {
        contestDates = cDates;
    }

    boolean isSameDay(long milliIn) {
        // Compares calendar year and day of year in the device's default time zone, not a 24-hour
        // window. For example, 23:30 yesterday against 00:10 today gives false, while 00:10 and
        // 23:50 on the same day give true.
        long currentMillis = System.currentTimeMillis();
        Date testdate = new Date();
        testdate.setTime(milliIn);
        Date today = new Date();
        today.setTime(currentMillis);

        //set both dates to calendar instances to compare them
        Calendar calSent = Calendar.getInstance();
        Calendar calCurrent = Calendar.getInstance();
        calSent.setTime(testdate);
        calCurrent.setTime(today);
        if ((calSent.get(Calendar.YEAR) == calCurrent.get(Calendar.YEAR) &&
                calSent.get(Calendar.DAY_OF_YEAR) == calCurrent.get(Calendar.DAY_OF_YEAR))) {
            return true;
        } else {
            return false;
        }
    }

    void showCountdown(long daysLeft) {

        // Splits daysLeft into two digit strings: 7 gives "0" and "7", and 23 gives "2" and "3".
        // With three or more digits only the first two are used, so 123 gives "1" and "2".
        String data = String.valueOf(daysLeft);
        String tens = "0";
        String ones;
        if (data.length() > 1) {
            tens = data.substring(0, 1);
            ones = data.substring(1, 2);
        } else {
            ones = data.substring(0, 1);
        }

        final LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, inflate attaches the layout and returns dayFrame itself, so
        // the later setVisibility makes the hidden dayFrame visible.
        final View textEntryView = factory.inflate(R.layout.countdown, dayFrame);
        TextView firstNumberView = (TextView) textEntryView.findViewById(R.id.first);
        TextView secondNumberView = (TextView) textEntryView.findViewById(R.id.second);
        TextView datetxt = (TextView) textEntryView.findViewById(R.id.txt_date);
        // Full standalone month name in German, with today's day of month in front, for example
        // "5. Dezember".
        String month = new SimpleDateFormat("LLLL", Locale.GERMAN).format(new Date());
        String today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
        datetxt.setText(today + ". " + month);
        try {
            // The bundled italic font and the 54sp size are applied only while the static typeface
            // is null. If the asset fails to load, the error is logged and the default font is
            // kept.
            if (typeface == null) {
                datetxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ital.ttf"));
                datetxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 54);
            }
        } catch (Exception e) {
            Log.e("FONT", "Font error: ", e);
        }
        firstNumberView.setText(tens);
        secondNumberView.setText(ones);

        textEntryView.setVisibility(View.VISIBLE);
        // HideGreetingRunnable is posted to run after 3000 ms, and HideGreetingTouchListener
        // handles a touch that comes earlier.
        textEntryView.postDelayed(new HideGreetingRunnable(this, textEntryView), 3000);
        textEntryView.setOnTouchListener(new HideGreetingTouchListener(this, textEntryView));
    }

    /**
     * This method checks if the stored day is equal to the current day.
     * If the stored day is not equal to the current day, the contest state
     * of the day is reset and new data is loaded.
     */
    private void checkDay() {
        checkVersion();
        // Only the day of month is compared, so the same date number in another month counts as
        // the same day. The stored default of 0 makes the very first run always count as a new
        // day.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // checkVersion() leaves prefs on PREF_VERSIONCHECK, which also holds the stored day
        if (day != prefs.getInt("day", 0)) {
            dayChanged = false;

            SharedPreferences.Editor prefEditor = getSharedPreferences("PREF_CONTESTCHECK", Context.MODE_PRIVATE).edit();
            prefEditor.putBoolean("contestEnteredToday", false);
            prefEditor.apply();
            contestEntered = false;

            // The GreetingTodayTask started here with days_json ends in showCountdown.
            loadDayData();
            new GreetingTodayTask(this, getResources().getString(R.string.days_json)).execute();

        /*Set the SharedPref "day" to the current date */
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("day", day);
            editor.apply();
        }
    }

    /**
     * Downloads the zip through AppDataManager whenever the installed versionCode differs from the
     * stored one, then stores the new code. The stored default is 0, so a first run always
     * downloads. If the package lookup fails, the zip is downloaded but nothing is stored, so
     * every later call downloads again. It is called from checkDay and from
     * GreetingTodayTask.onDataLoaded, and it reads the static activity set in onCreate.
     */
    final void checkVersion() {
        prefs = getSharedPreferences("PREF_VERSIONCHECK", Context.MODE_PRIVATE);
        int versionCodeDefault = 0;
        int versionCode = prefs.getInt("versionCode", versionCodeDefault);
        int runningVersion;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            runningVersion = pInfo.versionCode;
            if (runningVersion != versionCode) {
                AppDataManager downloader = new AppDataManager(this);
                downloader.downloadZip();
                SharedPreferences.Editor editor = prefs.edit();
                // If version changed, save new value.
                editor.putInt("versionCode", runningVersion);
                editor.apply();
            }

        } catch (PackageManager.NameNotFoundException e) {
            AppDataManager downloader = new AppDataManager(this);
            downloader.downloadZip();
        }

    }

    /**
     * This method loads the json files of the app.
     */
    private void checkAuthState() {
        // Runs on every onResume after checkDay, starting a JSON file download through a new
        // AppDataManager.
        AppDataManager downloader = new AppDataManager(this);
        downloader.downloadJsonFiles();
    }

    /**
     * Replaces contestWon.json under filesDir with the input prefixed by a JavaScript variable
     * assignment. The prizes directory is created when missing; any IOException skips the write
     * without notice.
     */
    public static void writeContestWonJson(String input) {

        File getFile = new File(filesDir, "/webframes/prizes/contestWon.json");

        try {
            getFile.getParentFile().mkdirs();
            // The file is created if absent only so that exists() passes. It is then deleted and
            // reopened by FileWriter, which creates it again.
            boolean created = getFile.createNewFile();
            Log.v("CREATION", "Filecreated:" + created);
            if (getFile.exists()) {
                getFile.delete();
                FileWriter fw = new FileWriter(filesDir + "/webframes/prizes/contestWon.json");
                fw.write("var myjsonstuff =" + input);

                fw.close();
                Log.v("FILESIZE", "filesize is of " + getFile + " is " + getFile.length());

            }
        } catch (IOException e) {

        }
    }

    /**
     * Uses the same write pattern as writeContestWonJson for wonItems.json, and also derives
     * hasUnclaimedPrizes from the raw input text.
     */
    public static void writeWonItemsJson(String input) {

        File getFile = new File(filesDir, "/webframes/prizes/wonItems.json");

        try {
            getFile.getParentFile().mkdirs();
            boolean created = getFile.createNewFile();
            Log.v("CREATION", "Filecreated:" + created);
            if (getFile.exists()) {
                getFile.delete();
                FileWriter fw = new FileWriter(filesDir + "/webframes/prizes/wonItems.json");
                fw.write("var myjsonstuff =" + input);
                fw.close();
                Log.v("FILESIZE", "filesize is of " + getFile + " is " + getFile.length());
                // A plain substring test for the exact text "claimed":false with no space, so
                // "claimed": false would set the flag to false. The flag changes only after a
                // successful write.
                if (input.contains("\"claimed\":false")) {
                    hasUnclaimedPrizes = true;
                } else {
                    hasUnclaimedPrizes = false;
                }
            }
        } catch (IOException e) {

        }
    }

    /**
     * Passes the host, tenant id, client id and client secret from string resources to the shared
     * authManager.
     */
    private void initAuth() {
        authManager.configure(getString(R.string.csi_host),
                getString(R.string.csi_tenant_id),
                getString(R.string.csi_client_id),
                getString(R.string.csi_client_secret));
    }

    /**
     * This method creates the toolbar for the App. The toolbar is the bar at the
     * top, and it contains the possible menu actions for the user.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        shareProvider = new ShareActionProvider(this);
        return true;
    }

    /**
     * Executing the action for the selected menu item.
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case R.id.action_settings_prizes:
                // Starts CheckStatusTask and, without waiting for it, slides in a WebFragment
                // showing wonItems.html from filesDir. The slide animations and the name "menu"
                // match EventsClickListener.
                startPrizeTask();
                WebFragment fragment = WebFragment.newInstance("file://" + filesDir + "/webframes/prizes/wonItems.html",
                        getResources().getString(R.string.won_items));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                transaction.replace(R.id.fragmentContainer, fragment);
                transaction.addToBackStack("menu");
                transaction.commit();
                break;
            case R.id.action_settings_logout:
                //logout
                authManager.clearSession();
                authManager.saveSession();
                this.startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.action_settings_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.action_settings_imprint:
                Uri intentUri = Uri.parse(getString(R.string.agb_url));
                startActivity(new Intent(Intent.ACTION_VIEW, intentUri));
                break;

            case R.id.menu_item_share:
                share();
                break;
            default:
                break;
        }
        // Every case reaches the superclass call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share is always visible. Logout and password need loggedIn, and prizes also needs
        // hasUnclaimedPrizes, so it appears only when both flags are true.
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        shareItem.setVisible(true);
        if (loggedIn) {
            menu.findItem(R.id.action_settings_logout).setVisible(true);
            menu.findItem(R.id.action_settings_password).setVisible(true);
            if (hasUnclaimedPrizes) {
                menu.findItem(R.id.action_settings_prizes).setVisible(true);
            } else {
                menu.findItem(R.id.action_settings_prizes).setVisible(false);
            }
        } else {
            menu.findItem(R.id.action_settings_logout).setVisible(false);
            menu.findItem(R.id.action_settings_password).setVisible(false);
            menu.findItem(R.id.action_settings_prizes).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOpen = true;
        // Runs on every return to the activity: checkDay first, because it may start the day's
        // tasks, then the JSON download.
        checkDay();
        checkAuthState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOpen = false;
    }

    /**
     * Sets at most one alarm per call, for the first date in list order whose day of year comes
     * after today's, with alarmSet blocking the rest. Example: today is day 340 and the list holds
     * days 338, 345 and 350. Day 338 is skipped, 345 gets an RTC alarm at 12:00 on that month and
     * day of the current year, and 350 is blocked. The PendingIntent for
     * ContestNotificationManager always uses request code 0, so setting it again replaces the
     * earlier alarm.
     */
    public void scheduleContestAlarms() {

        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < contestDates.size(); i++) {
            calendar.setTimeInMillis((long) contestDates.get(i));
            if (currentDay < calendar.get(Calendar.DAY_OF_YEAR) &&
                    !alarmSet) {

                Context context = getApplicationContext();
                Intent intent = new Intent(context, ContestNotificationManager.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                calendar2.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                calendar2.set(Calendar.HOUR_OF_DAY, 12);
                calendar2.set(Calendar.MINUTE, 0);
                alarmManager.set(AlarmManager.RTC, calendar2.getTimeInMillis(), pendingIntent);
                alarmSet = true;
            }
        }
    }

    /**
     * Hides the media overlay and inflates contest_info into contestFrame. Because a root is
     * given, inflate returns contestFrame itself, and the buttons are found inside it. alarmSet is
     * cleared first so scheduleContestAlarms can set the next contest alarm. Touches on the panel
     * and the abort button go to HidePanelsTouchListener and ClosePanelsTouchListener, and the
     * contest button's clicks go to PrizesClickListener.
     */
    public void showContestInfo() {

        overlay.setVisibility(View.GONE);

        final LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.contest_info, contestFrame);
        textEntryView.setVisibility(View.VISIBLE);
        contestFrame.setVisibility(View.VISIBLE);
        Button yesbutton = (Button) contestFrame.findViewById(R.id.btn_toContest);
        Button nobutton = (Button) contestFrame.findViewById(R.id.btn_abort);
        alarmSet = false;
        if (contestDates != null) {
            scheduleContestAlarms();
        }

        textEntryView.setOnTouchListener(new HidePanelsTouchListener(this, textEntryView));
        nobutton.setOnTouchListener(new ClosePanelsTouchListener(this, textEntryView));

        yesbutton.setOnClickListener(new PrizesClickListener(this));
    }

    /**
     * Works like showContestInfo, but for event_info in eventFrame. It first hides both the
     * overlay and contestFrame, and the confirm button's clicks go to EventsClickListener.
     */
    public void showEventInfo() {

        overlay.setVisibility(View.GONE);
        contestFrame.setVisibility(View.GONE);

        final LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.event_info, eventFrame);
        textEntryView.setVisibility(View.VISIBLE);
        eventFrame.setVisibility(View.VISIBLE);
        Button yesbutton = (Button) eventFrame.findViewById(R.id.btn_toContest);
        Button nobutton = (Button) eventFrame.findViewById(R.id.btn_abort);

        textEntryView.setOnTouchListener(new HideInfoTouchListener(this));
        nobutton.setOnTouchListener(new HideOverlaysTouchListener(this));
        yesbutton.setOnClickListener(new EventsClickListener(this));
    }

}
