/*
 * Stand-in for the support library's compat activity, under the shrunk name that the app calls.
 * It hands on to android.app.Activity: its fragment manager and its action bar.
 */
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class q extends Activity {

    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }

    public FragmentManager getSupportFragmentManager() {
        return f();
    }

    /** Makes the toolbar the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
