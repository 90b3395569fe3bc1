/*
 * Dialog button handler for RegisterActivity. It first closes the dialog, then starts MainActivity
 * with the registration activity as the intent's context, taking the user back to the main screen.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;
import android.content.Intent;

class DismissToMainListener implements DialogInterface.OnClickListener {

    DismissToMainListener(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
    }

    final RegisterActivity activity;
}
