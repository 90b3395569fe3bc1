/*
 * Click handler that forwards a click on its view to LoginActivity.openRegister.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openRegister();
    }
}
