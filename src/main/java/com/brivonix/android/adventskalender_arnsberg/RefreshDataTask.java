/*
 * Refreshes the access token through authManager on a background thread, then saves the session on
 * the UI thread. The save happens whether the refresh returned true or false.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

final class RefreshDataTask extends AsyncTask<Void, Void, Boolean>
{
    protected Boolean fetchData(Void... args)
    {
        return MainActivity.authManager.refreshAccessToken();
    }

    protected void reloadContent(Boolean bool)
    {
        // The Boolean result is ignored, so saveSession runs even after a failed refresh.
        MainActivity.authManager.saveSession();
    }

    @Override
    protected Boolean doInBackground(Void... args)
    {
        return fetchData(args);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        reloadContent(result);
    }
}
