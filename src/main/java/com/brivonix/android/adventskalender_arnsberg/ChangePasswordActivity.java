/*
 * Runs the change-password form: it reads the old password, the new password and its confirmation
 * from three fields. Listeners attached in onCreate are each handed this activity. onSubmit checks
 * the new password locally and, if it passes, starts a ChangePasswordTask with the old and new
 * values. openMain and showLoginFailDialog are public so that other code can move to the main
 * screen or report a failure.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.adorsys.android.adventskalender_arnsberg.R;

public class ChangePasswordActivity extends Activity {

	/**
	 * Assigned in onCreate and read in onSubmit, so onSubmit must not run before onCreate or these
	 * are still null.
	 */
	private EditText oldPasswordField;
	private EditText newPasswordField;
	private EditText confirmPasswordField;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);

		oldPasswordField = (EditText) findViewById(R.id.txt_oldPw);
		newPasswordField = (EditText) findViewById(R.id.txt_pw);
		confirmPasswordField = (EditText) findViewById(R.id.txt_pw_2);
		final Button register = (Button) findViewById(R.id.btn_register);

		register.setOnClickListener(new ChangePasswordClickListener(this));
		confirmPasswordField.setOnKeyListener(new ChangePasswordEnterKeyListener(this));
	}

	public void onSubmit() {

		final String oldpassword = oldPasswordField.getText().toString();
		final String password = newPasswordField.getText().toString();
		final String confirm = confirmPasswordField.getText().toString();

		// Checks run in order: match, then forbidden characters, then length. At this point
		// password equals confirm, so testing confirm tests the new password. For example,
		// "abc#defgh" is rejected for the '#' although it is long enough.
		if (password.equals(confirm)) {
			if (confirm.contains("#") || confirm.contains(":")
					|| confirm.contains("@")) {
				Toast.makeText(getApplicationContext(),
						"Bitte nicht die Zeichen # : oder @ verwenden",
						Toast.LENGTH_LONG).show();
				return;
			}

			// "abcdefg" (7 characters) only shows the length toast, while "abcdefgh" (8) goes on
			// to the change. The old password is passed through without any local check.
			if (confirm.length() < 8) {
				Toast.makeText(getApplicationContext(),
						"Bitte w" + "\u00E4"
						+ "hlen Sie ein Passwort mit mindestens 8 Zeichen.",
						Toast.LENGTH_LONG).show();
			} else {
				startPasswordChange(oldpassword, password);
			}
		} else {
			Toast.makeText(getApplicationContext(),"Passwort stimmt nicht " + "\u00FC" + "berein",Toast.LENGTH_LONG).show();
		}
	}

	public void startPasswordChange(String oldpassword, String password) {
		// Creates a new task for every submit, so repeated taps start separate requests.
		new ChangePasswordTask(this, oldpassword, password).execute();
	}

	public void openMain() {
		// Starts the main screen without finishing this activity, so it stays on the back stack.
		final Intent main = new Intent(this, MainActivity.class);
		startActivity(main);

	}

	public void showLoginFailDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(
				this).create();
		dialog.setTitle(getString(R.string.loginfail_title));
		dialog.setMessage(getString(R.string.loginfail_message));
		// The single neutral OK button is wired to a DismissDialogListener that is given this
		// activity.
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok),
				new DismissDialogListener(this));

		dialog.show();

	}

}
