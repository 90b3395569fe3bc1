/*
 * Touch handler that hides the contest frame, the overlay, the touched view and the view given at
 * construction. It first starts an EventsTodayTask if the contest frame was showing.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.MotionEvent;
import android.view.View;

class HidePanelsTouchListener implements View.OnTouchListener
{
    final MainActivity activity;
    final View view;

    HidePanelsTouchListener(MainActivity c, View v)
    {
        this.activity = c;
        this.view = v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // This is tested before the frame is hidden, since afterwards it would always read GONE
        // and the task would never start.
        if (activity.contestFrame.getVisibility() == View.VISIBLE)
        {
            new EventsTodayTask(activity).execute();
        }
        activity.contestFrame.setVisibility(View.GONE);
        activity.overlay.setVisibility(View.GONE);
        v.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        return true;
    }
}
