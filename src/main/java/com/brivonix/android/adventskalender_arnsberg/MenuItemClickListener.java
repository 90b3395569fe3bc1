/*
 * Turns a tap on a menu row into navigation. Known entry texts open a WebFragment showing a local
 * HTML page under the app's files directory, titled from string resources. Any other text opens
 * MenuFragment's stored link in a browser. The WebFragment replaces the menu in fragmentContainer.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import de.adorsys.android.adventskalender_arnsberg.R;

class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MenuFragment fragment;
    MenuItemClickListener(MenuFragment menufragment) {
        super();
        fragment = menufragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The header sits at list position 0, so position-1 indexes menuItems. The footer sits at
        // position length+1; for example, with 4 items the footer tap gives 4, which fails the
        // check and is ignored.
        if(position-1 < fragment.menuItems.length) {
            WebFragment newFragment;
            // The match is on the exact displayed text. Upcoming entries such as "Nächstes
            // Gewinnspiel: 24.12." would fall to default, but MenuAdapter disables them, so their
            // clicks are not delivered.
            switch (fragment.menuItems[position-1]) {

                case "Gutscheine":
                    //launch vouchers fragment
                    newFragment = WebFragment.newInstance("file://" + fragment.filesDir + "/webframes/vouchers/voucher.html",fragment.getResources().getString(R.string.voucher));
                    break;
                case "Gewinnspiel" :
                    //launch contest fragment
                    newFragment = WebFragment.newInstance("file://" + fragment.filesDir + "/webframes/prizes/prizes.html",fragment.getResources().getString(R.string.contests));
                    break;
                case "Veranstaltungen" :
                    //launch events fragment
                    newFragment = WebFragment.newInstance("file://" + fragment.filesDir + "/webframes/events/events.html",fragment.getResources().getString(R.string.events));

                    break;
                case "Spenden" :
                    //launch donation fragment
                    newFragment = WebFragment.newInstance("file://" + fragment.filesDir + "/webframes/donate/donate.html",fragment.getResources().getString(R.string.donate));
                    break;
                case "Grußbotschaften" :
                    //launch greetings fragment
                    newFragment = WebFragment.newInstance("file://" + fragment.filesDir + "/webframes/greetings/greetings.html",fragment.getResources().getString(R.string.greetings));
                    break;
                default:
                    //launch Browser with given link
                    fragment.openLink();
                    return;
            }
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.replace(R.id.fragmentContainer, newFragment );
            // Adding to the back stack lets the back button return to the menu; the custom
            // animations are reversed on pop.
            transaction.addToBackStack("menu");

            transaction.commit();

        }
    }
}
