/*
 * Registers a user with the given email and password through MainActivity.authManager on a worker
 * thread. It then reports the outcome on the main thread through the activity's dialogs.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;
import android.widget.Toast;

class RegisterTask extends AsyncTask<Void, Void, Boolean> {
    final RegisterActivity activity;
    final String email;
    final String password;

    RegisterTask (RegisterActivity registeractivity, String user, String pw) {
        activity = registeractivity;
        email = user;
        password = pw;
    }

    protected Boolean doInBackground(Void args[]) {

        return MainActivity.authManager.register(email, password);
    }

    /**
     * Runs on the main thread. True shows a long success toast followed by the register dialog;
     * false shows the failure dialog.
     */
    protected void onPostExecute(Boolean result) {
        if (result) {
            Toast.makeText(activity.getApplicationContext(), "Erfolgreich registriert", Toast.LENGTH_LONG).show();
            activity.showRegisterDialog();
        } else {
            activity.showLoginFailDialog();
        }
    }
}
