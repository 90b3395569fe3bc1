package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

/**
 * Passes the donation code to donate in the background; only a true result shows the
 * success page, and failure stays silent.
 */
class DonationTask extends AsyncTask<Void, Void, Boolean> {
    final WebFragment fragment;
    final String code;
    DonationTask(WebFragment fragment, String code )
    {
        this.fragment = fragment;
        this.code = code;
    }
    protected Boolean doInBackground(Void... params) {
        return MainActivity.authManager.donate(code);
    }
    protected void onPostExecute(Boolean result) {
        // A null result would throw when unboxed.
        if(result) fragment.onDonationSuccess();
    }
}
