/*
 * Handles the confirm button of the panel shown by MainActivity.showEventInfo: it hides the
 * overlay and the event frame, then shows events.html from the static files directory in a
 * WebFragment.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import de.adorsys.android.adventskalender_arnsberg.R;

class EventsClickListener implements View.OnClickListener {

    final MainActivity activity;

    EventsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlay.setVisibility(View.GONE);
        activity.eventFrame.setVisibility(View.GONE);

        // Reads MainActivity.filesDir statically, so onCreate must have run. The slide animations
        // and the name "menu" match the prizes item in onOptionsItemSelected.
        WebFragment fragment = WebFragment.newInstance("file://"+MainActivity.filesDir+"/webframes/events/events.html",
                activity.getResources().getString(R.string.events));
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.addToBackStack("menu");
        transaction.commit();
    }
}
