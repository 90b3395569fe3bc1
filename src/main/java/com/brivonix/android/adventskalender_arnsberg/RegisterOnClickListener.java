/*
 * Click handler that calls RegisterActivity.close when its view is clicked.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;

class RegisterOnClickListener implements android.view.View.OnClickListener
{

    RegisterOnClickListener(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    public void onClick(View v)
    {
        activity.close();
    }

    final RegisterActivity activity;
}
