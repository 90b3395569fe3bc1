/*
 * Collects an email, a password with its confirmation and AGB acceptance, checks them locally and
 * hands valid input to RegisterTask. onCreate wires the register button, the skip button and the
 * Enter key on the confirmation field to listener classes that receive this activity. The success
 * and login-failure dialogs are built here, each with a single OK button whose listener also
 * receives this activity.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import de.adorsys.android.adventskalender_arnsberg.R;

public class RegisterActivity extends Activity {

    private EditText emailField;
    private EditText passwordField;
    private EditText passwordConfirmField;
    private CheckBox agbCheckBox;

    /**
     * Checks the entered data when the register-button is pressed and
     * starts the register request to the server.
     * The password must not contain #, : or @, both typed passwords
     * must be equal and the AGB have to be accepted.
     */
    public void attemptRegister() {
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String passwordConfirm = passwordConfirmField.getText().toString();
        // Checks run in order and only the first failure is reported: mismatch, then any of # : @,
        // then fewer than 8 characters, then an unchecked AGB box. For example, "abc:defgh" typed
        // twice fails on the colon before its length is checked. The later tests read
        // passwordConfirm, which equals password once the first test passes.
        if (password.equals(passwordConfirm)) {
            if (passwordConfirm.contains("#") ||
                    passwordConfirm.contains(":") ||
                    passwordConfirm.contains("@")) {
                Toast.makeText(getApplicationContext(), "Bitte nicht die Zeichen # : oder @ verwenden", Toast.LENGTH_LONG).show();
            } else if (passwordConfirm.length() < 8) {
                Toast.makeText(getApplicationContext(), "Bitte w\u00e4hlen Sie ein Passwort mit mindestens 8 Zeichen.", Toast.LENGTH_LONG).show();
            } else if (!agbCheckBox.isChecked()) {
                Toast.makeText(getApplicationContext(), "Bitte akzeptieren Sie die AGB um fortzufahren.", Toast.LENGTH_LONG).show();
            } else {
                register(email, password);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Passwort stimmt nicht \u00fcberein", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts RegisterTask with the raw values; the email is not checked here.
     */
    public void register(String email, String password) {

        new RegisterTask(this, email, password).execute();
    }

    /**
     * Builds the success dialog from string resources; OK goes to DismissToMainListener.
     */
    public void showRegisterDialog() {
        AlertDialog register_dialog = new AlertDialog.Builder(this).create();
        register_dialog.setTitle(R.string.register_title);
        String message = getString(R.string.register_message);
        register_dialog.setMessage(message);
        register_dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok),
                new DismissToMainListener(this));

        register_dialog.show();
    }

    public void close() {
        finish();
    }

    /**
     * Uses the same dialog pattern for a failed login, with DismissListener on OK.
     */
    public void showLoginFailDialog() {
        AlertDialog register_dialog = new AlertDialog.Builder(this).create();
        register_dialog.setTitle(getString(R.string.loginfail_title));
        String message = getString(R.string.loginfail_message);
        register_dialog.setMessage(message);
        register_dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok),
                new DismissListener(this));

        register_dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        emailField = (EditText) findViewById(R.id.txt_mail);
        passwordField = (EditText) findViewById(R.id.txt_pw);
        passwordConfirmField = (EditText) findViewById(R.id.txt_pw_2);
        agbCheckBox = (CheckBox) findViewById(R.id.checkBox);
        // The AGB label is built as HTML, and LinkMovementMethod makes its link to agb_url
        // clickable inside the checkbox text.
        String agb_string = "Ich stimme den <a href='" + getString(R.string.agb_url) + "' > AGB</a> zu.";
        agbCheckBox.setText(Html.fromHtml(agb_string));
        agbCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        Button registerButton = (Button) findViewById(R.id.btn_register);
        Button noRegisterButton = (Button) findViewById(R.id.btn_noregister);
        registerButton.setOnClickListener(new RegisterSubmitListener(this));
        noRegisterButton.setOnClickListener(new RegisterOnClickListener(this));

        // Pressing Enter on the confirmation field is handled by EnterKeyListener.
        passwordConfirmField.setOnKeyListener(new EnterKeyListener(this));
    }
}
