package com.brivonix.android.adventskalender_arnsberg;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements android.view.View.OnKeyListener
{

    EnterKeyListener(RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean propagateKeyEvent;
        // Action 0 is ACTION_DOWN and 66 is KEYCODE_ENTER, so each Enter press submits once.
        // Returning true consumes that event.
        if(event.getAction() == 0 && keyCode == 66)
        {
            activity.attemptRegister();
            propagateKeyEvent = true;
        } else
        {
            propagateKeyEvent = false;
        }
        return propagateKeyEvent;
    }

    final RegisterActivity activity;
}
