/*
 * Dialog button handler for MenuFragment's download-error dialog. It closes the dialog and changes
 * nothing on the fragment.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MenuFragment fragment;
    DismissClickListener(MenuFragment menufragment) {
        super();
        fragment = menufragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
