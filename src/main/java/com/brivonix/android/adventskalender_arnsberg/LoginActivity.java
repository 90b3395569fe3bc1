/*
 * Drives the login screen: onCreate binds the mail and password fields and attaches listeners to
 * three buttons and to the password field, each given this activity. The public methods are the
 * actions and reactions those listeners and the tasks can call. login and requestPasswordReset
 * each start a fresh background task, and finishLogin saves the session and opens the main screen.
 * Four dialog methods differ only in their string resources and the listener bound to the OK
 * button.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import de.adorsys.android.adventskalender_arnsberg.R;

public class LoginActivity extends Activity {

	/**
	 * Package-private, so other classes in this package can read the entered values.
	 */
	EditText mailField;
	EditText passwordField;

	public void finishLogin() {
		// Saves through the static MainActivity.authManager before leaving, so that manager must
		// already exist. This activity is not finished, so it stays on the back stack.
		MainActivity.authManager.saveSession();
		final Intent main = new Intent(this, MainActivity.class);
		startActivity(main);

	}

	public void requestPasswordReset(String email) {
		// The address is passed as given, with no check here.
		new PasswordResetTask(this, email).execute();
	}

	public void login(String mail, String password) {
		// A new LoginTask for every attempt, so repeated submits run separate requests.
		new LoginTask(this, mail, password).execute();

	}

	public void openRegister() {
		final Intent main = new Intent(this, RegisterActivity.class);
		startActivity(main);

	}

	public void showLoginDataError() {
		final AlertDialog dialog = new AlertDialog.Builder(
				this).create();
		dialog.setTitle(getString(R.string.loginfaildata_title));
		dialog.setMessage(getString(R.string.loginfaildata_message));
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok),
				new LoginDismissListener(this));

		dialog.show();

	}

	public void showLoginFailed() {
		final AlertDialog dialog = new AlertDialog.Builder(
				this).create();
		dialog.setTitle(getString(R.string.loginfail_title));
		dialog.setMessage(getString(R.string.loginfail_message));
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok),
				new LoginDialogCloseListener(this));

		dialog.show();

	}

	public void showNoMailError() {
		final AlertDialog dialog = new AlertDialog.Builder(
				this).create();
		// Takes the resource id directly, which yields the same title as getString used by the
		// other dialogs.
		dialog.setTitle(R.string.nomail_title);
		dialog.setMessage(getString(R.string.nomail_message));
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok),
				new LoginDialogOkListener(this));

		dialog.show();

	}

	/**
	 * Uses its own dismiss listener, just as each of the other three dialogs uses a different
	 * listener class.
	 */
	public void showNewPasswordSent() {
		final AlertDialog dialog = new AlertDialog.Builder(
				this).create();
		dialog.setTitle(getString(R.string.newpass_title));
		dialog.setMessage(getString(R.string.newpass_message));
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok),
				new LoginDialogDismissListener(this));
		dialog.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.login);
		mailField = (EditText) findViewById(R.id.txt_mail);
		passwordField = (EditText) findViewById(R.id.txt_pw);
		final Button forgetButton = (Button) findViewById(R.id.btn_pwforget);
		final Button loginButton = (Button) findViewById(R.id.btn_login);
		final Button registerButton = (Button) findViewById(R.id.btn_register);

		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		registerButton.setOnClickListener(new LoginRegisterClickListener(this));
		forgetButton.setOnClickListener(new PasswordResetClickListener(this));
		passwordField.setOnKeyListener(new LoginEnterKeyListener(this));
	}
}
