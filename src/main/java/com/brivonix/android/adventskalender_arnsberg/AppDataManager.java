/*
 * Keeps the app's downloadable web content in the activity's private files directory. downloadZip
 * starts a WebFrameDownloadTask for the zip URL resource. unpackWebframes hands
 * files/webframes.zip to ZipExtractor, which writes its entries relative to the files directory.
 * downloadJsonFiles starts one WebDataSyncTask per JSON feed, pairing a URL resource with a path
 * under webframes. The constructor needs an Activity as its context, and showDownloadError both
 * informs the user and clears the stored version code.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.io.File;

public class AppDataManager {

    /**
     * Static, so the context given to the most recently constructed manager is the one every
     * instance sees.
     */
    public static Context appContext;
    public File filesDir;
    Activity activity;
    ProgressDialog progressDialog;


    /**
     * Paths relative to the files directory; downloadJsonFiles passes each one to WebDataSyncTask
     * together with the feed URL it belongs to.
     */
    String vouchersPath = "/webframes/vouchers/vouchers.json";
    String donatePath = "/webframes/donate/donate.json";
    String greetingsPath = "/webframes/greetings/greetings.json";
    String eventsPath = "/webframes/events/events.json";
    String prizesPath = "/webframes/prizes/prizes.json";
    String appJsonPath = "/webframes/app.json";

    String filesDirPath;

    /**
     * The context must be an Activity, since any other Context throws ClassCastException at the
     * cast below.
     */
    public AppDataManager(Context context){
        appContext = context;
        activity = (Activity) this.appContext;
        filesDir = activity.getFilesDir();
        filesDirPath = activity.getFilesDir().getAbsolutePath();
    }

    public void unpackWebframes(){
        String zip = filesDir + "/webframes.zip";
        String unzipLocation = filesDir + "/";
        String webframesPath = filesDir + "/webframes";
        File webframes = new File(webframesPath);
        if(webframes.exists()) webframes.delete();
        ZipExtractor unzipper = new ZipExtractor(this, zip, unzipLocation);
        unzipper.extract();
    }

    public void downloadJsonFiles(){
        // The six tasks are started back to back through execute() and this method does not wait
        // for them. The days_json feed is stored as app.json at the webframes root.
        new WebDataSyncTask(this, activity.getResources().getString(R.string.voucher_json), vouchersPath).execute();
        new WebDataSyncTask(this, activity.getResources().getString(R.string.contests_json), prizesPath).execute();
        new WebDataSyncTask(this, activity.getResources().getString(R.string.events_json), eventsPath).execute();
        new WebDataSyncTask(this, activity.getResources().getString(R.string.donates_json), donatePath).execute();
        new WebDataSyncTask(this, activity.getResources().getString(R.string.greetings_json), greetingsPath).execute();
        new WebDataSyncTask(this, activity.getResources().getString(R.string.days_json), appJsonPath).execute();
    }

    public void downloadZip(){
        String zipUrl = activity.getResources().getString(R.string.zip_url);
        new WebFrameDownloadTask(this).execute(zipUrl);
    }

    public void showDownloadError(){
        AlertDialog errorDialog = new AlertDialog.Builder(activity).create();
        errorDialog.setTitle(R.string.loginfail_title);
        errorDialog.setMessage("Es gab ein Problem beim Download der App Daten. Bitte pr\u00fcfen Sie ihre Internetverbindung und versuchen Sie es erneut.");
        errorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new ErrorDialogListener(this));
        errorDialog.show();

        // Removes the saved versionCode entry from PREF_VERSIONCHECK; apply() writes
        // asynchronously, so the method returns before the change reaches disk.
        SharedPreferences settings = MainActivity.getAppContext().getSharedPreferences("PREF_VERSIONCHECK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("versionCode");
        editor.apply();
    }
}
