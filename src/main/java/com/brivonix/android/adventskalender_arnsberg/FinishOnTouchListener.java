/*
 * Touch handler that closes the video player activity on the first touch event of any kind and
 * consumes it by returning true.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener {
    final YoutubePlayerActivity activity;

    FinishOnTouchListener(YoutubePlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        return true;
    }
}
