/*
 * Click handler for the login button that reads both form fields and calls activity.login, or
 * shows the adddata_message toast if either is empty.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;
import android.widget.Toast;

import de.adorsys.android.adventskalender_arnsberg.R;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        String email = activity.mailField.getText().toString();
        String password = activity.passwordField.getText().toString();
        // The texts are not trimmed, so a field holding only spaces counts as filled.
        if (!password.isEmpty() && !email.isEmpty()) {
            activity.login(email, password);
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.adddata_message), Toast.LENGTH_LONG).show();
        }
    }
}
