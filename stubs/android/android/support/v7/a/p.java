/*
 * Stand-in for the support library's alert dialog builder, under the shrunk name that the app
 * calls: b() creates the dialog o.
 */
package android.support.v7.a;

import android.content.Context;

public class p {
    final Context context;

    public p(Context context) {
        this.context = context;
    }

    public o b() {
        return new o(context);
    }
}
