/*
 * Downloads the menu configuration as JSON and turns it into menu texts in a fixed order:
 * vouchers, donations, events, greeting, contest, then an optional external link. doInBackground
 * writes menuEntries, the contest and greeting indices and flags, the static
 * MenuFragment.menu_link and MainActivity.contestAvailable. onPostExecute then caches the list in
 * the fragment's preferences and installs a new MenuAdapter. On failure it falls back to the
 * cached list, or shows the download error when there is none.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class MenuLoadTask extends AsyncTask<Void, Void, Boolean> {
    private String linkUrl;
    private String linkDescription;
    MenuLoadTask (MenuFragment menuFragment) {
        fragment = menuFragment;
    }


    /**
     * Runs on a worker thread, so it only fills data. All view changes wait for onPostExecute on
     * the main thread.
     */
    protected Boolean doInBackground(Void args[]) {
        boolean success = true;
        ServiceHandler serviceHandler = new ServiceHandler();
        String jsonStr = serviceHandler.makeRequest(MainActivity.getAppContext().getString(R.string.menu_url), ServiceHandler.GET);
        if (jsonStr != null) {
            try {
                // Reset before parsing so entries and flags from an earlier run cannot leak into
                // this one; this also happens when parsing later fails.
                fragment.menuEntries.clear();
                fragment.greetingUpcoming = fragment.contestUpcoming = false;
                JSONObject jsonObj = new JSONObject(jsonStr);
                boolean voucher = jsonObj.getBoolean("voucher");
                boolean donation = jsonObj.getBoolean("donate");
                boolean event = jsonObj.getBoolean("event");
                JSONObject contest = jsonObj.getJSONObject("contest");
                String contest_status = contest.getString("type");
                JSONObject greeting = jsonObj.getJSONObject("greeting");
                String greeting_status = greeting.getString("type");
                // The link is optional: any exception here is ignored. menu_link is set before the
                // description is read, so a link with a url but no description updates menu_link
                // without adding an entry.
                try {
                    JSONObject link = jsonObj.getJSONObject("link");
                    linkUrl = link.getString("url");
                    MenuFragment.menu_link = linkUrl;
                    linkDescription = link.getString("description");
                } catch (Exception e) {
                    //no link found
                }

                if (voucher) {
                    fragment.menuEntries.add("Gutscheine");
                }
                if (donation) {
                    fragment.menuEntries.add("Spenden");
                }
                if (event) {
                    fragment.menuEntries.add("Veranstaltungen");
                }
                if (!greeting_status.equals("NONE")) {

                    // The index is the list size before the add, so it equals the entry's adapter
                    // position. For example, with voucher and event true and donate false, the
                    // size is 2, so greetingIndex is 2, and a following contest gets 3.
                    fragment.greetingIndex = fragment.menuEntries.size();

                    if (greeting_status.equals("FUTURE")) {
                        long upcoming_greeting = greeting.getLong("upcomingGreeting");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(upcoming_greeting);
                        // Calendar months start at 0, hence the +1. A timestamp falling on 24
                        // December yields "24.12.".
                        String entry = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH)+ 1) + ".";
                        fragment.menuEntries.add("Nächste Grußbotschaft: " + entry);
                        fragment.greetingUpcoming = true;
                    } else {
                        fragment.menuEntries.add("Grußbotschaften");
                        fragment.greetingUpcoming = false;

                    }

                }
                // Any contest type other than "NONE" and "FUTURE" makes contestAvailable true
                // unless the contest is already entered. "NONE" forces it to false, and "FUTURE"
                // leaves it unchanged.
                if (!contest_status.equals("NONE")) {

                    fragment.contestIndex = fragment.menuEntries.size();

                    if (contest_status.equals("FUTURE")) {
                        long upcoming_contest = contest.getLong("upcomingContest");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(upcoming_contest);
                        String entry = cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH)+ 1) + ".";
                        fragment.menuEntries.add("Nächstes Gewinnspiel: " + entry);
                        fragment.contestUpcoming = true;
                    } else {
                        fragment.menuEntries.add("Gewinnspiel");
                        fragment.contestUpcoming = false;
                        // The contest panel is turned on only while MainActivity does not mark
                        // the contest entered.
                        if (!MainActivity.contestEntered) {
                            MainActivity.contestAvailable = true;
                        }


                    }
                } else {
                    MainActivity.contestAvailable = false;
                }
                if (linkDescription != null){
                    fragment.menuEntries.add(linkDescription);
                }
            } catch (JSONException e) {
                success = false;
            }

        } else {
            success = false;
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        return success;
    }

    protected void onPostExecute(Boolean result) {
        if (result) {
            // Because the array has exactly the list's size, toArray fills and returns that same
            // array.
            String itemArray[] = new String[fragment.menuEntries.size()];
            String array[] = (String[])fragment.menuEntries.toArray(itemArray);
            SharedPreferences app_preferences = fragment.prefs;
            // The previously cached items are read here only so both lengths can be logged.
            final int size = app_preferences.getInt("array_size", 0);
            String savedItems[];
            savedItems = new String[size];
            for (int i = 0; i < size; i++)
                savedItems[i] = app_preferences.getString("array_" + i, null);
            Log.v("ReadArray", "SAVED LÄNGE: " + savedItems.length);
            Log.v("ReadArray", "JSON LÄNGE: " + array.length);
            SharedPreferences.Editor editor = app_preferences.edit();
            // Keys beyond the new size are not removed. For example, going from 5 to 3 items
            // leaves array_3 and array_4 in place, but array_size 3 keeps them from being read.
            editor.putInt("array_size", array.length);
            editor.putLong("request_time", System.currentTimeMillis());
            fragment.menuItems = new String[array.length];
            for (int i = 0; i < array.length; i++) {
                editor.putString("array_" + i, array[i]);
                fragment.menuItems[i] = array[i];
            }
            // commit writes synchronously, so the cache and request_time are stored before the
            // adapter is installed.
            editor.commit();

            MenuAdapter adapter = new MenuAdapter(fragment, array);
            fragment.menuList.setAdapter(adapter);
            fragment.setItemClickListener();
        } else {
            int size = fragment.prefs.getInt("array_size", 0);
            fragment.menuItems = new String[size];
            for (int i = 0; i < size; i++)
                fragment.menuItems[i] = fragment.prefs.getString("array_" + i, null);
            // An empty cache with the fragment still attached shows the error dialog. The activity
            // check matters because the dialog needs the activity as its context.
            if (fragment.menuItems.length > 0) {
                MenuAdapter adapter = new MenuAdapter(fragment, fragment.menuItems);
                fragment.menuList.setAdapter(adapter);
                fragment.setItemClickListener();
            } else if (fragment.getActivity() != null) {
                fragment.showDownloadError();
            }
        }
    }
    final MenuFragment fragment;


}
