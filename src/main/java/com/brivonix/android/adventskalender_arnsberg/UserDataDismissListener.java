/*
 * Button handler for UserDataFragment dialogs; the click dismisses the dialog and changes nothing
 * else.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

/**Dismisses any dialog.*/
class UserDataDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final UserDataFragment fragment;
	UserDataDismissListener(UserDataFragment fragment)
	{
		this.fragment = fragment;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
