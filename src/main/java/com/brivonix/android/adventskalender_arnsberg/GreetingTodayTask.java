/*
 * Fetches one JSON document and reads it according to which string resource its URL equals:
 * greeting_today_json selects today's video or picture, and days_json computes the days left until
 * the end date. fetchData runs in the background and stores its results in fields. onDataLoaded
 * then runs on the main thread and, after checkVersion, shows the media, the contest panel, the
 * events check via EventsTodayTask, or the countdown. Any other URL leads to nothing beyond
 * checkVersion.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.util.Calendar;

import org.json.JSONObject;

class GreetingTodayTask extends AsyncTask<Void, Void, Boolean> {
    final MainActivity activity;
    private String mediaId;
    private String mediaType;
    private long daysLeft;

    private String jsonUrl;
    public GreetingTodayTask(MainActivity activity, String jsonUrl) {
        this.activity = activity;
        this.jsonUrl = jsonUrl;
    }

    protected Boolean fetchData(Void... params) {
        //get the json from the server.

        // Making a request to Calendar-url:
        ServiceHandler sh = new ServiceHandler();
        // Making a request to url and getting response
        String jsonStr = sh.makeRequest(jsonUrl, ServiceHandler.GET);

        //Check if something is returned.
        if (jsonStr != null) {
            try {
                if (jsonUrl.equals(activity.getResources().getString(R.string.greeting_today_json))) {
                    //If the json data was a greeting-today data fetch, we initiate a new jsonobject.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Media is used only when the sent date falls on today's calendar day;
                    // otherwise the task returns false with mediaType still null.
                    long sentTime = jsonObj.getLong("date");

                    boolean sameDay = activity.isSameDay(sentTime);
                    String youtubeId = jsonObj.getString("youtubeUrl");
                    String picUrl = jsonObj.getString("pictureUrl");

                    // A video wins over a picture. The id is the text after the first "=", so
                    // "watch?v=abc123" gives "abc123". A value with no "=" is kept whole, because
                    // indexOf returns -1 and substring starts at 0.
                    if (youtubeId != null && !youtubeId.isEmpty() && sameDay) {
                        youtubeId = youtubeId.substring(youtubeId.indexOf("=") + 1);
                        mediaId = youtubeId;
                        mediaType = "video";
                    } else if (picUrl != null && !picUrl.isEmpty() && sameDay) {
                        mediaId = picUrl;
                        mediaType = "image";
                    } else {
                        return false;
                    }
                }
                if (jsonUrl.equals(activity.getString(R.string.days_json))) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    long lastDay = jsonObj.getLong("end");
                    long today = Calendar.getInstance().getTimeInMillis();
                    // Whole days truncated toward zero: an end 2.6 days ahead gives 2, and an end
                    // 0.5 days past also gives 0, so the countdown is still shown.
                    long difference = (lastDay-today)/DateUtils.DAY_IN_MILLIS;
                    daysLeft = difference;
                    Log.v("ENDDATE","End date is: "+difference);
                }
            } catch (final Exception e) {
                return false;
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
            return false;
        }
        return true;
    }

    protected void onDataLoaded(Boolean result) {
        activity.checkVersion();
        // The greeting branches depend only on mediaType; the countdown needs a successful days
        // fetch. With no media, the contest panel takes priority over the events-today check.
        if (jsonUrl.equals(activity.getString(R.string.greeting_today_json)) && mediaType != null){
            activity.showMedia(mediaType, mediaId);
        }else if(jsonUrl.equals(activity.getString(R.string.greeting_today_json)) && mediaType == null) {
            if (MainActivity.contestAvailable &&
                    !MainActivity.contestEntered) {
                activity.showContestInfo();
            } else {
                new EventsTodayTask(activity).execute();
            }
        }
        if (result && jsonUrl.equals(activity.getString(R.string.days_json)) && daysLeft >= 0) {
            activity.showCountdown(daysLeft);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchData(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDataLoaded(result);
    }
}
