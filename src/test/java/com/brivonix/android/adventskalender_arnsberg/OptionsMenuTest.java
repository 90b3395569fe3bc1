/*
 * Drives the toolbar menu of the main screen through Robolectric shadows and checks the intents
 * and the fragment that its items produce. sharedText clicks share and unwraps the text from the
 * chooser intent. The first test calls it before and after opening menu-list position 1, so the
 * shared text follows the section on screen. It then checks that imprint opens agb_url. The second
 * test first sets the server date with seasonDay(18) and logs in between two starts of
 * MainActivity. It then runs the prize task and rebuilds the menu before the prizes item may show.
 */
package com.brivonix.android.adventskalender_arnsberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.support.v7.widget.Toolbar;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.io.File;

import org.junit.Test;

/** The options menu: share, imprint and prizes. */
public class OptionsMenuTest extends AppTestBase {

    /**
     * Clicks share and returns the extra text of the intent wrapped in the chooser.
     * getNextStartedActivity takes the oldest started activity not yet read, so any earlier one
     * must be consumed first or the ACTION_CHOOSER check fails.
     */
    static String sharedText(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareSendsTheWebsiteOrTheSectionsUrlAndImprintOpensTheAgb() {
        MainActivity activity = startMain();
        assertEquals(activity.getString(R.string.website_url), sharedText(activity));

        ListView list = (ListView) activity.findViewById(R.id.menulist);
        // Position 1 is the vouchers section, the same mapping WebPagesTest walks through, so the
        // shared text switches from website_url to voucher_url.
        list.performItemClick(null, 1, 1);
        settle();
        assertEquals(activity.getString(R.string.voucher_url), sharedText(activity));

        shadowOf(activity).clickMenuItem(R.id.action_settings_imprint);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.agb_url), browser.getDataString());
    }

    @Test
    public void prizesShowOnlyWithAnUnclaimedPrizeAndOpenTheWonItems() throws Exception {
        server.today = seasonDay(18);
        startMain();
        AccountTest.loggedIn();
        MainActivity activity = startMain();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_settings_prizes).isVisible());

        // Up to here the prizes item stays hidden. It turns visible only after startPrizeTask has
        // settled and the menu has been prepared again.
        assertEquals(1, MainActivity.authManager.loadStatistic());
        MainActivity.startPrizeTask();
        settle();
        // Without invalidating, the toolbar menu built at start keeps the hidden state asserted
        // above.
        activity.invalidateOptionsMenu();
        settle();
        assertTrue(menu.findItem(R.id.action_settings_prizes).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_settings_prizes);
        settle();
        WebFragment page = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("file://" + activity.getFilesDir() + "/webframes/prizes/wonItems.html", page.getArguments().getString("targetURL"));
        // The won-items JSON written beside the page must still list the prize as unclaimed.
        assertTrue(ContentTest.read(new File(activity.getFilesDir(), "webframes/prizes/wonItems.json"))
                .contains("\"claimed\":false"));
    }
}
