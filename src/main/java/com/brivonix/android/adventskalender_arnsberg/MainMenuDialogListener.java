/*
 * Button handler of the contest-already-entered dialog: it dismisses the dialog and starts
 * MainActivity through the fragment's activity.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;
import android.content.Intent;

class MainMenuDialogListener implements DialogInterface.OnClickListener{
    final WebFragment fragment;

    MainMenuDialogListener(WebFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent(fragment.getActivity(),MainActivity.class);
        fragment.getActivity().startActivity(i);
    }
}
