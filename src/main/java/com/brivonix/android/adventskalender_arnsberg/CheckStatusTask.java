/*
 * Runs MainActivity.authManager.loadWinners() off the UI thread with AsyncTask: doInBackground
 * delegates to checkStatus, and onPostExecute passes the Boolean result to onStatusChecked, whose
 * body is empty.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

final class CheckStatusTask extends AsyncTask<Void, Void, Boolean>
{
    protected Boolean checkStatus(Void... args)
    {
        return MainActivity.authManager.loadWinners();
    }

    protected void onStatusChecked(Boolean bool)
    {
    }

    @Override
    protected Boolean doInBackground(Void... args)
    {
        return checkStatus(args);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        onStatusChecked(result);
    }
}
