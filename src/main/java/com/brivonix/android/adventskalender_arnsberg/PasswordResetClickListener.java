/*
 * Click handler that requests a password reset for the typed mail, or shows a missing-mail error
 * when the field is empty.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;

class PasswordResetClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PasswordResetClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        String email = activity.mailField.getText().toString();
        if (email.length() < 1) {
            activity.showNoMailError();
        } else {
            activity.requestPasswordReset(email);
            // The confirmation is shown right after the request call, without any result from it.
            activity.showNewPasswordSent();
        }
    }
}
