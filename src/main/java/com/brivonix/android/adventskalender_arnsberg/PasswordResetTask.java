/*
 * Sends a password reset for the stored email through
 * MainActivity.authManager.requestPasswordReset on a background thread; no outcome is passed back,
 * as the task defines no onPostExecute.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

class PasswordResetTask extends AsyncTask<Void, Void, Boolean> {

    final LoginActivity activity;
    final String email;

    PasswordResetTask(LoginActivity loginActivity, String mail) {
        activity = loginActivity;
        email = mail;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return sendPasswordReset(voids);
    }

    protected Boolean sendPasswordReset(Void... voids) {
        MainActivity.authManager.requestPasswordReset(email);
        return null;
    }
}
