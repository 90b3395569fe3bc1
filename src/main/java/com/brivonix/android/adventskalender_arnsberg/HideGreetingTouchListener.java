/*
 * On a touch, hides the stored greeting view and the activity's day frame, then starts a
 * GreetingTodayTask with the greeting_today_json string resource.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.MotionEvent;
import android.view.View;

import de.adorsys.android.adventskalender_arnsberg.R;

class HideGreetingTouchListener implements View.OnTouchListener
{
    final View view;
    final MainActivity activity;

    HideGreetingTouchListener(MainActivity c, View v)
    {
        this.activity = c;
        this.view = v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The visibility guard means only the first touch while the view is shown starts a task.
        // Later touches, or a touch after the view was hidden elsewhere, do nothing.
        if (view.getVisibility() == View.VISIBLE)
        {
            view.setVisibility(View.GONE);
            activity.dayFrame.setVisibility(View.GONE);
            new GreetingTodayTask(activity, activity.getResources().getString(R.string.greeting_today_json)).execute();
        }
        // Every touch is consumed, even when nothing was hidden.
        return true;
    }
}
