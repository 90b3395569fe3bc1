/*
 * Dismisses the dialog when its button is clicked. The LoginActivity passed to the constructor is
 * stored but not used by onClick.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener
{
    final LoginActivity activity;

    LoginDismissListener(LoginActivity c)
    {
        this.activity = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
