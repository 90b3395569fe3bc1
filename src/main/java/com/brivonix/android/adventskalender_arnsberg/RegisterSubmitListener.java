/*
 * Click handler that submits registration through RegisterActivity.attemptRegister, the same entry
 * point the Enter key listener uses.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;

class RegisterSubmitListener
    implements android.view.View.OnClickListener
{

    RegisterSubmitListener(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    public void onClick(View v)
    {
        activity.attemptRegister();
    }

    final RegisterActivity activity;
}
