/*
 * Touch handler that hides the activity's overlay, the contest frame and the view given at
 * construction. It starts an EventsTodayTask only if the contest frame was visible before the
 * touch.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.MotionEvent;
import android.view.View;

class ClosePanelsTouchListener implements View.OnTouchListener
{
    final MainActivity activity;
    final View view;

    ClosePanelsTouchListener(MainActivity c, View v)
    {
        this.activity = c;
        this.view = v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // This check has to come before the contest frame is hidden below, because afterwards it
        // would always read GONE.
        if (activity.contestFrame.getVisibility() == View.VISIBLE)
        {
            new EventsTodayTask(activity).execute();
        }
        activity.overlay.setVisibility(View.GONE);
        activity.contestFrame.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        return true;
    }
}
