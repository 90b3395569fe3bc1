/*
 * Button handler of the no-login dialog from WebFragment.showLoginDialog: it closes the dialog and
 * starts LoginActivity from the fragment.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;
import android.content.Intent;

class LoginDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final WebFragment fragment;

	LoginDialogListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent i = new Intent(fragment.getActivity(), LoginActivity.class);
		fragment.startActivity(i);
	}
}
