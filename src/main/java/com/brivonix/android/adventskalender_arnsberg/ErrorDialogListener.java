/*
 * Dismisses the download error dialog that AppDataManager.showDownloadError shows, with no other
 * effect on click.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
    final AppDataManager dataManager;
    ErrorDialogListener(AppDataManager dataManager)
    {
        this.dataManager = dataManager;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
