/*
 * Stand-in for the support library's share action provider, under the shrunk name that the app
 * calls: the framework's android.widget.ShareActionProvider.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.ShareActionProvider;

public class as extends ShareActionProvider {

    public as(Context context) {
        super(context);
    }
}
