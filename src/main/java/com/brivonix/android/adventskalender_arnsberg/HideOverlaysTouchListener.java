/*
 * On any touch, hides the activity's shared overlay and its event frame, leaving the touched view
 * as it is.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.MotionEvent;
import android.view.View;

class HideOverlaysTouchListener implements View.OnTouchListener
{
    final MainActivity activity;

    HideOverlaysTouchListener(MainActivity c)
    {
        this.activity = c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        //Hide the overlay and the info view
        activity.overlay.setVisibility(View.GONE);
        activity.eventFrame.setVisibility(View.GONE);
        // Returning true consumes the touch, so the view's own touch handling is skipped.
        return true;
    }
}
