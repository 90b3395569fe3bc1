/*
 * Drives LoginActivity, RegisterActivity, ChangePasswordActivity and MainActivity's toolbar menu
 * through their real views. Each outcome is checked by the next started activity, the newest
 * dialog or toast, the PREF_BEARER session and what the server recorded. MainActivity.authManager
 * is called directly to create accounts and to check afterwards which password logs in, where a
 * result of 1 means success. JUnit runs the base class's freshProcess before launch, so every test
 * begins with a reset process and a started main screen, and that start configures the client
 * before any direct call.
 */
package com.brivonix.android.adventskalender_arnsberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v7.widget.Toolbar;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Login, password reset, registration, password change and logout, against the stand-in server. */
public class AccountTest extends AppTestBase {
    /**
     * This is the account every test shares. PASSWORD has ten characters and none of # : or @, so
     * it passes every local check that the registration and password tests exercise.
     */
    static final String MAIL = "anna@example.org";
    static final String PASSWORD = "Sterne2026";

    /** The app is started at its main screen, which configures the client. */
    @Before
    public void launch() {
        startMain();
    }

    static void register(String mail, String password) {
        assertTrue(MainActivity.authManager.register(mail, password));
    }

    /** Logs in through the app's client and keeps the session, as LoginActivity does. */
    static void loggedIn() {
        // The account has to be registered first, or login would not answer 1. saveSession then
        // keeps the session, so a later startMain finds the user logged in.
        register(MAIL, PASSWORD);
        assertEquals(1, MainActivity.authManager.login(MAIL, PASSWORD));
        MainActivity.authManager.saveSession();
    }

    /**
     * setText fires no key event, so typing alone never submits a form; only click and pressEnter
     * do.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    static void pressEnter(Activity activity, int id) {
        // A single ACTION_DOWN Enter event is sent with no key-up, which is the one event the
        // activities' Enter listeners act on. settle then waits for the request that the listener
        // starts.
        activity.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    static String nextActivity(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null. A result of null means nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void assertToast(String text) {
        // Only the newest toast is compared, so each check has to follow directly after the click
        // that caused it.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSavesTheSessionAndOpensTheMainScreenLoggedIn() {
        register(MAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_mail, MAIL);
        type(login, R.id.txt_pw, PASSWORD);
        click(login, R.id.btn_login);

        assertEquals(MainActivity.class.getName(), nextActivity(login));
        // A non-empty bearer shows that LoginActivity stored the session before it started the
        // main screen.
        assertFalse(login.getSharedPreferences("PREF_BEARER", 0).getString("bearer", "").isEmpty());
        // The login's intent is only recorded, not launched, so a new MainActivity is started here
        // to read the stored session.
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.btn_register).getVisibility());
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_settings_logout).isVisible());
        assertTrue(menu.findItem(R.id.action_settings_password).isVisible());
        assertFalse(menu.findItem(R.id.action_settings_prizes).isVisible());
    }

    @Test
    public void wrongPasswordByEnterKeyAndUnreachableServerShowTheirDialogs() {
        register(MAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txt_mail, MAIL);
        type(login, R.id.txt_pw, "Falsch2026");
        pressEnter(login, R.id.txt_pw);
        // A wrong password gets loginfaildata_message, while an unreachable server gets
        // loginfail_message, so the two kinds of failure can be told apart.
        assertEquals(login.getString(R.string.loginfaildata_message), dialogMessage());

        // Stopping the server in the middle of the test makes the next request fail. This time the
        // same form is submitted by button instead of by Enter.
        StandInServer.stop();
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.loginfail_message), dialogMessage());
        assertEquals(null, nextActivity(login));
    }

    @Test
    public void passwordResetNeedsAMailAndIsSentAndRegisterOpensTheRegisterScreen() {
        register(MAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_pwforget);
        assertEquals(login.getString(R.string.nomail_message), dialogMessage());

        type(login, R.id.txt_mail, MAIL);
        click(login, R.id.btn_pwforget);
        assertEquals(login.getString(R.string.newpass_message), dialogMessage());
        // The server records the reset request under the mail with "advent" in front of it.
        assertTrue(server.passwordResets.contains("advent" + MAIL));

        click(login, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), nextActivity(login));
    }

    static RegisterActivity registerForm(String password, String confirm, boolean agb) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.txt_mail, MAIL);
        type(activity, R.id.txt_pw, password);
        type(activity, R.id.txt_pw_2, confirm);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(agb);
        return activity;
    }

    @Test
    public void registerCreatesTheAccountAndTheSuccessDialogOpensTheMainScreen() {
        RegisterActivity activity = registerForm(PASSWORD, PASSWORD, true);
        click(activity, R.id.btn_register);

        assertEquals(activity.getString(R.string.register_message), dialogMessage());
        // login answers 1 before the dialog is closed, which shows that the server holds the
        // account as soon as the success dialog appears.
        assertEquals(1, MainActivity.authManager.login(MAIL, PASSWORD));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void registerChecksThePasswordAndTheAgbInOrder() {
        // The order is shown by inputs that fail more than one check. For example, "ab:c" is also
        // only four characters long, yet it gets the character message, so the character check
        // runs before the length check. The mismatch check runs before both, and the AGB check
        // comes last.
        click(registerForm(PASSWORD, "Sterne2027", true), R.id.btn_register);
        assertToast("Passwort stimmt nicht \u00fcberein");
        click(registerForm("ab:c", "ab:c", true), R.id.btn_register);
        assertToast("Bitte nicht die Zeichen # : oder @ verwenden");
        click(registerForm("kurz", "kurz", true), R.id.btn_register);
        assertToast("Bitte w\u00e4hlen Sie ein Passwort mit mindestens 8 Zeichen.");
        click(registerForm(PASSWORD, PASSWORD, false), R.id.btn_register);
        assertToast("Bitte akzeptieren Sie die AGB um fortzufahren.");
        // login answers 2 rather than 1, so none of the four refused forms created the account.
        assertEquals(2, MainActivity.authManager.login(MAIL, PASSWORD));
    }

    @Test
    public void registeredMailByEnterKeyFailsAndNoRegisterCloses() {
        register(MAIL, PASSWORD);
        RegisterActivity activity = registerForm(PASSWORD, PASSWORD, true);
        // Enter in the confirm field submits the form. The mail is already registered, so the
        // server refuses it and loginfail_message shows.
        pressEnter(activity, R.id.txt_pw_2);
        assertEquals(activity.getString(R.string.loginfail_message), dialogMessage());

        click(activity, R.id.btn_noregister);
        // btn_noregister finishes the activity and does not start another one.
        assertTrue(activity.isFinishing());
    }

    static ChangePasswordActivity changePasswordForm(String old, String password, String confirm) {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.txt_oldPw, old);
        type(activity, R.id.txt_pw, password);
        type(activity, R.id.txt_pw_2, confirm);
        return activity;
    }

    @Test
    public void changePasswordFromTheMenuChangesItOnTheServer() {
        loggedIn();
        MainActivity main = startMain();
        // The test only checks that the password option starts ChangePasswordActivity. The form is
        // then built separately, because that intent is not launched.
        shadowOf(main).clickMenuItem(R.id.action_settings_password);
        assertEquals(ChangePasswordActivity.class.getName(), nextActivity(main));

        ChangePasswordActivity activity = changePasswordForm(PASSWORD, "Schnee2026", "Schnee2026");
        click(activity, R.id.btn_register);

        // A successful change gives a toast and a return to MainActivity. Logging in with the new
        // password then answers 1, which shows the server stored it.
        assertToast("Passwort geändert.");
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
        assertEquals(1, MainActivity.authManager.login(MAIL, "Schnee2026"));
    }

    @Test
    public void changePasswordChecksLocallyAndRefusesAWrongOldPasswordByEnterKey() {
        loggedIn();
        // These are the same local checks as in registration and in the same order. "Schnee#2026"
        // has eleven characters, so only the # can explain the second toast, and "kurz" fails on
        // length with its four characters.
        click(changePasswordForm(PASSWORD, "Schnee2026", "Schnee2027"), R.id.btn_register);
        assertToast("Passwort stimmt nicht \u00fcberein");
        click(changePasswordForm(PASSWORD, "Schnee#2026", "Schnee#2026"), R.id.btn_register);
        assertToast("Bitte nicht die Zeichen # : oder @ verwenden");
        click(changePasswordForm(PASSWORD, "kurz", "kurz"), R.id.btn_register);
        assertToast("Bitte w\u00e4hlen Sie ein Passwort mit mindestens 8 Zeichen.");

        // A wrong old password passes every local check but is refused by the server, so the
        // original password still logs in afterwards.
        ChangePasswordActivity activity = changePasswordForm("Falsch2026", "Schnee2026", "Schnee2026");
        pressEnter(activity, R.id.txt_pw_2);
        assertEquals(activity.getString(R.string.loginfail_message), dialogMessage());
        assertEquals(1, MainActivity.authManager.login(MAIL, PASSWORD));
    }

    @Test
    public void logoutClearsTheSessionAndRestartsTheMainScreenLoggedOut() {
        loggedIn();
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_settings_logout);

        // Logout starts MainActivity again and empties the stored bearer.
        assertEquals(MainActivity.class.getName(), nextActivity(main));
        assertEquals("", main.getSharedPreferences("PREF_BEARER", 0).getString("bearer", ""));
        MainActivity again = startMain();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_register).getVisibility());
        assertFalse(MainActivity.loggedIn);
    }

    @Test
    public void aNewDayRefreshesTheSessionsTokenAlsoWhenItHoldsPlusSigns() {
        // Each token the server hands out contains +, / and = and is new every time, because of
        // the random UUID.
        server.tokens = () -> "a+b/" + UUID.randomUUID() + "=";
        loggedIn();
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("PREF_BEARER", 0);
        String bearer = session.getString("bearer", "");
        // Removing "day" from PREF_VERSIONCHECK makes the next start behave as on a new day, and
        // that start refreshes the session's token.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF_VERSIONCHECK", 0).edit().remove("day").commit();
        startMain();

        String refreshed = session.getString("bearer", "");
        // The refreshed token still starts with "a+b/", so its plus sign comes back unchanged. It
        // also differs from the old token, which shows a refresh took place.
        assertTrue(refreshed.startsWith("a+b/"));
        assertNotEquals(bearer, refreshed);
    }
}
