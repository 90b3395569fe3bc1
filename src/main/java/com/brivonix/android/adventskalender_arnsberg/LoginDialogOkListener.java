/*
 * Dialog button listener whose click simply dismisses the dialog. The LoginActivity reference it
 * holds is not read by onClick.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

class LoginDialogOkListener implements DialogInterface.OnClickListener
{
    final LoginActivity activity;

    LoginDialogOkListener(LoginActivity c)
    {
        this.activity = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
