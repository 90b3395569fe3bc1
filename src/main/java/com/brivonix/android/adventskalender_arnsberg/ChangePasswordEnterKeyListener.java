/*
 * Submits the change-password form from the keyboard: a key-down of Enter calls onSubmit and
 * consumes the event, while other keys and actions, including Enter's key-up, pass through.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.KeyEvent;
import android.view.View;

class ChangePasswordEnterKeyListener implements View.OnKeyListener {
	final ChangePasswordActivity activity;

	ChangePasswordEnterKeyListener(ChangePasswordActivity changepassword) {
		super();
		activity = changepassword;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			activity.onSubmit();
			return true;
		} else {
			return false;
		}

	}
}
