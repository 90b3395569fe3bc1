/*
 * Dialog button handler that closes its dialog for any button; the which argument is not examined.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChangePasswordActivity activity;

    DismissDialogListener(ChangePasswordActivity changePasswordActivity) {
        activity = changePasswordActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
