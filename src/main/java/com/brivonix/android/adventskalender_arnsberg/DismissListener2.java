package com.brivonix.android.adventskalender_arnsberg;

import android.content.DialogInterface;

/**Dismisses any dialog.*/
class DismissListener2 implements
		android.content.DialogInterface.OnClickListener {
	final UserDataFragment m;
	DismissListener2(UserDataFragment k)
	{
		m=k;
	}
	/**
	 * Only dismisses; the fragment reference is held but not used.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
