/*
 * Stand-in for the support library's alert dialog, under the shrunk name that the app calls.
 * It is an android.app.AlertDialog; p builds it.
 */
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class o extends AlertDialog {

    o(Context context) {
        super(context);
    }

    public void a(CharSequence message) {
        setMessage(message);
    }

    public void a(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(whichButton, text, listener);
    }
}
