/*
 * Dialog button handler for RegisterActivity that only closes the pressed dialog, so the
 * registration screen stays open underneath.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

class DismissListener
    implements DialogInterface.OnClickListener
{

    DismissListener(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final RegisterActivity activity;
}
