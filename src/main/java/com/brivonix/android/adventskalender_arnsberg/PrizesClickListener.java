/*
 * Click handler that closes the overlay and contest frame, then slides a WebFragment into
 * fragmentContainer. The fragment shows the local prizes page and is titled with the contests
 * string resource.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import de.adorsys.android.adventskalender_arnsberg.R;

class PrizesClickListener implements View.OnClickListener
{
    final MainActivity activity;

    PrizesClickListener(MainActivity c)
    {
        this.activity = c;
    }

    @Override
    public void onClick(View v)
    {
        activity.overlay.setVisibility(View.GONE);
        activity.contestFrame.setVisibility(View.GONE);
        // The file URL is built from MainActivity.filesDir, so prizes.html is read from
        // webframes/prizes under that directory rather than from the network.
        WebFragment fragment = WebFragment.newInstance("file://" + MainActivity.filesDir + "/webframes/prizes/prizes.html", activity.getResources().getString(R.string.contests));
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit. The last two play when the
        // back stack is popped.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        // Adding the transaction to the back stack under "menu" lets Back return to the replaced
        // fragment.
        fragmentTransaction.addToBackStack("menu");
        fragmentTransaction.commit();
    }
}
