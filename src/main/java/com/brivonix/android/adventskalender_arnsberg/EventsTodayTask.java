/*
 * Checks off the main thread whether the events-today URL returns any content and, if it does,
 * shows the event panel through MainActivity.showEventInfo on the main thread. GreetingTodayTask
 * starts it when there is no media and no open contest.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

import de.adorsys.android.adventskalender_arnsberg.R;

class EventsTodayTask extends AsyncTask<Void, Void, Boolean> {

    final MainActivity activity;
    private String eventsTodayUrl;

    public EventsTodayTask(MainActivity activity) {
        this.activity = activity;
        eventsTodayUrl = this.activity.getString(R.string.events_today_json);
    }

    protected Boolean loadEventsToday(Void... params) {
        //get the json from the server.

        // Making a request to Event-url:
        ServiceHandler sh = new ServiceHandler();
        // Making a request to url and getting response
        String jsonStr = sh.makeRequest(eventsTodayUrl, ServiceHandler.GET);

        //Check if something is returned.
        if (jsonStr != null) {
            // Only a non-empty body counts; the content is not parsed, and null or an empty string
            // both give false.
            if (!jsonStr.equals("")) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    protected void onEventsTodayLoaded(Boolean result) {
        if(result){
            activity.showEventInfo();
        }
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        return loadEventsToday(params);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        onEventsTodayLoaded(result);
    }
}
