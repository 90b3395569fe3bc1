/*
 * Touch handler that hides the touched view itself together with the activity's event frame and
 * consumes the event.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.MotionEvent;
import android.view.View;

class HideInfoTouchListener implements View.OnTouchListener
{
    final MainActivity activity;

    HideInfoTouchListener(MainActivity c)
    {
        this.activity = c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // This acts on the touched view v, so it hides whichever view the listener is attached to.
        v.setVisibility(View.GONE);
        activity.eventFrame.setVisibility(View.GONE);
        return true;
    }
}
