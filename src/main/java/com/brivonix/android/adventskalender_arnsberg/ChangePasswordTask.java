/*
 * Runs a password change off the UI thread and reports the outcome on it: doInBackground hands the
 * stored email and new password to MainActivity.authManager.changePassword, and onPostExecute
 * passes the Boolean to onPasswordChanged, which either shows a confirmation toast and opens the
 * main screen or shows the login failure dialog.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;
import android.widget.Toast;

class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {

    final ChangePasswordActivity activity;
    final String email, password;

    ChangePasswordTask(ChangePasswordActivity changePasswordActivity, String mail, String newPassword) {
        activity = changePasswordActivity;
        email = mail;
        password = newPassword;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return changePassword(voids);
    }

    protected Boolean changePassword(Void... voids) {
        return MainActivity.authManager.changePassword(email, password);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onPasswordChanged(result);
    }

    protected void onPasswordChanged(Boolean result) {
        if(result){
            Toast.makeText(activity.getApplicationContext(), "Passwort geändert.", Toast.LENGTH_LONG).show();
            activity.openMain();
        } else {
            activity.showLoginFailDialog();
        }

    }
}
