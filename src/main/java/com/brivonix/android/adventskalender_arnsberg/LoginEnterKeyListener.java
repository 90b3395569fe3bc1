/*
 * Key handler for the login form that submits mail and password through activity.login, or shows a
 * toast asking for data when either field is empty.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import de.adorsys.android.adventskalender_arnsberg.R;

class LoginEnterKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    LoginEnterKeyListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == 0) && (keyCode == 66)) {
            String email = activity.mailField.getText().toString();
            String password = activity.passwordField.getText().toString();
            if (!password.isEmpty() && !email.isEmpty()) {
                activity.login(email, password);
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.adddata_message), Toast.LENGTH_LONG).show();
            }
            // The matching event is consumed either way; all other key events return false and
            // keep their default handling.
            return true;
        }
        return false;
    }
}
