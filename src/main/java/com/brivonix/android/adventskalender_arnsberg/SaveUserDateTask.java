/*
 * Asks authManager in the background whether the profile is complete. On a true result it sets
 * MainActivity.hasUserData and stores it as the "userDate" boolean in the PREF_BEARER shared
 * preferences.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

final class SaveUserDateTask extends AsyncTask<Void, Void, Boolean>
{
    protected Boolean fetchUserDate(Void... args)
    {
        return MainActivity.authManager.isProfileComplete();
    }

    protected void storeUserDate(Boolean bool)
    {
        // A false result leaves both the static flag and the stored preference untouched, so an
        // earlier true is never reset here.
        if (bool)
        {
            MainActivity.hasUserData = true;
            //Save userDate status
            SharedPreferences prefs = MainActivity.getAppContext().getSharedPreferences("PREF_BEARER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("userDate", MainActivity.hasUserData);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, without blocking the UI thread.
            editor.apply();
        }
    }

    @Override
    protected Boolean doInBackground(Void... args)
    {
        return fetchUserDate(args);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        storeUserDate(result);
    }
}
