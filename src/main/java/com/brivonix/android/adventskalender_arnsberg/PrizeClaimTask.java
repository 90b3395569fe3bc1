/*
 * Claims the prize for the current statistic in the background through authManager.claimStatistic;
 * on true the fragment shows the claimed page, and on false nothing happens.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

class PrizeClaimTask extends AsyncTask<Void, Void, Boolean>{
    final WebFragment fragment;
    PrizeClaimTask(WebFragment fragment )
    {
        this.fragment = fragment;
    }
    protected Boolean doInBackground(Void... params) {
        return MainActivity.authManager.claimStatistic();
    }
    /**
     * startPrizeTask runs twice on success, once inside onPrizeClaimed and once here.
     */
    protected void onPostExecute(Boolean result) {
        if(result){
            fragment.onPrizeClaimed();
            MainActivity.startPrizeTask();
        }
    }
}
