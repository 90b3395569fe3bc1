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
        // Only the key-down of Enter submits, so each Enter press submits once. Returning true
        // consumes that event.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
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
