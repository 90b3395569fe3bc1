/*
 * Stand-in for the support library's fragment transaction under the shrunk name that the app
 * calls; see android.support.v4.app.FragmentTransaction.
 */
package android.support.v4.a;

import android.support.v4.app.FragmentTransaction;

public class ae extends FragmentTransaction {

    public ae(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}
