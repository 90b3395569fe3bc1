/*
 * Runs MainActivity.authManager.login with the given email and password in the background and
 * reacts to its integer result on the UI thread through onLoginResult.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Asynchroner Task fuer den Login.
 */
class LoginTask extends AsyncTask<Void, Void, Integer> {

    final LoginActivity activity;
    final String email, password;

    LoginTask(LoginActivity loginActivity, String mail, String pass) {
        activity = loginActivity;
        email = mail;
        password = pass;
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        return performLogin(unused);
    }

    protected Integer performLogin(Void... unused) {
        return MainActivity.authManager.login(email, password);
    }

    @Override
    protected void onPostExecute(Integer success) {
        onLoginResult(success);
    }

    public void onLoginResult(Integer success) {

        // The contest task is started before the result is checked, so it runs after every
        // attempt, failed ones included.
        MainActivity.startContestTask();

        // Code 1 stores the email as typed, untrimmed and in its original case, shows a toast and
        // finishes the login; 2 reports wrong login data, and any other value a general failure.
        if (success == 1) {
            SharedPreferences pref =
                    MainActivity.getAppContext().getSharedPreferences("PREF_BEARER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("email", email);
            editor.apply();
            Toast.makeText(activity.getApplicationContext(), "ERFOLGREICH ANGEMELDET", Toast.LENGTH_LONG).show();
            activity.finishLogin();
        } else if (success == 2) {
            activity.showLoginDataError();
        } else {
            activity.showLoginFailed();
        }
    }
}
