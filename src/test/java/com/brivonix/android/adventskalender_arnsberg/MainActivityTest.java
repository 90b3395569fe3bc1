/*
 * Checks that a plain start of MainActivity sets the support action bar, shows the title
 * "Adventskalender", puts a MenuFragment into fragmentContainer and inflates all five toolbar
 * options.
 */
package com.brivonix.android.adventskalender_arnsberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.support.v7.widget.Toolbar;

import de.adorsys.android.adventskalender_arnsberg.R;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsToolbarTitleMenuFragmentAndOptions() {
        MainActivity activity = startMain();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Adventskalender", toolbar.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MenuFragment);
        Menu menu = toolbar.getMenu();
        // Only whether each option exists is checked here. Which options are visible depends on
        // the session, as AccountTest shows.
        for (int id : new int[]{R.id.menu_item_share, R.id.action_settings_prizes, R.id.action_settings_logout,
                R.id.action_settings_password, R.id.action_settings_imprint}) {
            assertNotNull(menu.findItem(id));
        }
    }
}
