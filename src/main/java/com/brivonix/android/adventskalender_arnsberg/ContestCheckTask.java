/*
 * Fetches the contest result off the UI thread through authManager.loadStatistic. Back on the UI
 * thread, it marks the contest as entered today in MainActivity.contestEntered and in
 * PREF_CONTESTCHECK, then shows the outcome.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

class ContestCheckTask extends AsyncTask<Void, Void, Integer> {
    final WebFragment fragment;
    ContestCheckTask( WebFragment fragment )
    {
        this.fragment = fragment;
    }
    protected Integer doInBackground(Void... params) {
        return MainActivity.authManager.loadStatistic();
    }
    protected void onPostExecute(Integer result) {
        MainActivity.contestEntered = true;
        SharedPreferences settings = fragment.getActivity().getSharedPreferences("PREF_CONTESTCHECK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("contestEnteredToday", true);
        editor.apply();

        // 0 shows the lost page, 1 the won page and 2 the already-entered dialog; any other value
        // shows nothing, though the entered flag is still set.
        if(result == 0) fragment.showContestLost();
        else if(result == 1) fragment.showContestWon();
        else if(result == 2) fragment.showContestAlreadyEntered();
    }
}
