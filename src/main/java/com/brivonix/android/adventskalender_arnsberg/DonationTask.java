package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

/**
 * Passes the donation code to parseErrorKey in the background; only a true result shows the
 * success page, and failure stays silent.
 */
class DonationTask extends AsyncTask<Void, Void, Boolean> {
    final WebFragment m;
    final String code;
    DonationTask( WebFragment fragment, String c )
    {
        m = fragment;
        code = c;
    }
    protected Boolean doInBackground(Void... params) {
        return MainActivity.authManager.parseErrorKey(code);
    }
    protected void onPostExecute(Boolean result) {
        // A null result would throw when unboxed.
        if(result) m.onDonationSuccess();
    }
}
