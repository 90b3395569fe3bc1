/*
 * Dialog button handler for the login screen that just dismisses its dialog, whatever button id
 * was pressed.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogDismissListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
