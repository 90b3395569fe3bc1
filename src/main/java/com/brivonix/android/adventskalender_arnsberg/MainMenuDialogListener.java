package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;
import android.content.Intent;

class MainMenuDialogListener implements DialogInterface.OnClickListener{
    final WebFragment m;

    MainMenuDialogListener(WebFragment fragment)
    {
        m = fragment;
    }

    /**
     * Returns to the main menu by starting MainActivity from the fragment's activity.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent(m.getActivity(),MainActivity.class);
        m.getActivity().startActivity(i);
    }
}
