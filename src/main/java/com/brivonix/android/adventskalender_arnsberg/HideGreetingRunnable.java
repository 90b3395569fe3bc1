package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;

import de.adorsys.android.adventskalender_arnsberg.R;

/**
 * Timed counterpart to HideGreetingTouchListener; both perform the same hide-and-continue steps.
 */
class HideGreetingRunnable implements Runnable
{
    final MainActivity activity;
    final View view;

    HideGreetingRunnable(MainActivity c, View v)
    {
        this.activity = c;
        this.view = v;
    }

    @Override
    public void run()
    {
        //Hide greeting overlay only if view is still visible i.e. user has not already touched the screen
        if (view.getVisibility() == View.VISIBLE)
        {
            view.setVisibility(View.GONE);
            activity.dayFrame.setVisibility(View.GONE);
            new GreetingTodayTask(activity, activity.getResources().getString(R.string.greeting_today_json)).execute();
        }
    }
}
