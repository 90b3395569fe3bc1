/*
 * Touch handler for the video overlay. It removes any fragment tagged YOUTUBE_FRAGMENT; if the
 * overlay was showing, it hides the overlay and then either shows the login or starts
 * EventsTodayTask.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

class YoutubeOverlayTouchListener implements View.OnTouchListener
{
    final MainActivity activity;

    YoutubeOverlayTouchListener(MainActivity c)
    {
        this.activity = c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        Fragment youtubeFragment = activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT");
        // findFragmentByTag returns null when no fragment carries that tag, so the removal is
        // skipped.
        if (youtubeFragment != null)
        {
            activity.getSupportFragmentManager().beginTransaction().remove(youtubeFragment).commit();
        }
        // The follow-up work runs only while the overlay is visible, so repeated touches after it
        // is hidden trigger neither login nor a new task.
        if (activity.overlay.getVisibility() == View.VISIBLE)
        {
            activity.overlay.setVisibility(View.GONE);
            // Login is shown only when the static flags say login is required and the user is not
            // logged in. Otherwise today's events are loaded.
            if (MainActivity.loginRequired && !MainActivity.loggedIn)
            {
                activity.showLogin();
            }
            else
            {
                new EventsTodayTask(activity).execute();
            }
        }
        return true;
    }
}
