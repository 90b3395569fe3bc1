/*
 * Stand-in for the support library's AlertDialog: an android.app.AlertDialog, created by
 * Builder.b().
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog b() {
            return new AlertDialog(context);
        }
    }
}
