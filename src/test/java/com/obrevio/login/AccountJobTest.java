/*
 * Drives the account flow through the real sign-in screens and My account rows: register with a
 * mailed code, sign out, a refused password, log in, delete. It also holds helpers other tests
 * import: startServer points the app at a local account server, myAccount opens My account from
 * the me tab, register walks the registration screens, and next, waitFor, toast and clickButton
 * read and drive the UI. Server answers arrive on other threads, so every step that waits on them
 * goes through waitFor, which pumps the main looper and sleeps until its condition holds or 20
 * seconds pass.
 */
package com.obrevio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obrevio.maintab.MeTabScreensTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppPrefs;

import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.maintab.MeTabScreensTest;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import io.realm.mongodb.App;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/**
 * Job 1: register, log in, a wrong password refused, sign out and delete the account, through the
 * sign-in screens and the rows of My account, reached from the me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "Secret123";
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        SyncJobTest.forgetSyncSession();
        server = startServer();
    }

    /** The account server stand-in, with the app pointed at it. */
    public static AccountServer startServer() throws Exception {
        AccountServer server = new AccountServer();
        // Auth, file and Realm base URLs all point at the one server; for Realm a trailing slash
        // is stripped, so a URL ending in "/" is passed without it.
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = server.url();
        HttpRequest.FILE_SAND_BOX_URL = server.url();
        App.setBaseUrl(server.url().replaceAll("/$", ""));
        // The main tab sets up the account client when the app opens.
        CHttpManager.getInstance().init(AppName.TinyScan, org.robolectric.RuntimeEnvironment.getApplication());
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerSignOutRefuseWrongPasswordLogInDeleteAccount() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication());

        // Settings' "Sign in": an unknown email goes on to registration.
        CheckLoginActivity check = Robolectric.buildActivity(CheckLoginActivity.class, new Intent()).setup().get();
        // register returns only after the login uid is stored, so the email check below reads the
        // finished state.
        ValidateCodeActivity validate = register(check, server, EMAIL, PASSWORD);
        assertEquals(EMAIL, prefs.getLoginUserEmail());
        // A new account goes on to the "about you" questions.
        next(validate, AboutYouActivity.class);

        // My account, from the me tab, on a free plan: the upgrade row and its hint open the plans.
        MyAccountActivity account = myAccount();
        assertEquals(Activity_NormalOldPage.class.getName(), tap(account, R.id.subupgrades_layout, "Upgrade").getComponent().getClassName());
        assertEquals(Activity_NormalOldPage.class.getName(), tap(account, R.id.subscribe_upgrades,
                account.getString(R.string.account_upgrade_hint)).getComponent().getClassName());
        assertEquals(ChangePasswordActivity.class.getName(), tap(account, R.id.text_change_password,
                account.getString(R.string.stirng_change_password)).getComponent().getClassName());
        // Back from My account must finish the screen.
        account.findViewById(R.id.cancellation_back).performClick();
        assertTrue(account.isFinishing());

        // Sign out.
        account = myAccount();
        tap(account, R.id.login_out_layout, account.getString(R.string.str_sign_out_title));
        // The dialog's confirm button carries the same label as the row, so it is found by that
        // text.
        clickButton(ShadowDialog.getLatestDialog(), account.getString(R.string.str_sign_out_title));
        waitFor(() -> TextUtils.isEmpty(prefs.getLoginUid()));
        assertTrue(account.isFinishing());

        // Signing in again: a known email goes to the password screen; a wrong password is refused.
        check = Robolectric.buildActivity(CheckLoginActivity.class, new Intent()).setup().get();
        check.binding.etEmail.setText(EMAIL);
        check.findViewById(R.id.loginbn).performClick();
        Intent loginIntent = next(check, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.binding.passwordEdit.setText("Wrong999");
        // The screen's submit view; the refusal is then detected only through the toast text.
        login.findViewById(R.id.d).performClick();
        waitFor(() -> toast().contains("The password you entered is incorrect"));
        assertEquals(View.VISIBLE, login.binding.passwordErrorIcon.getVisibility());
        assertTrue(TextUtils.isEmpty(prefs.getLoginUid()));

        // Built again from the same intent, so the second attempt starts from the screen's initial
        // state rather than the error state of the first.
        login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.binding.passwordEdit.setText(PASSWORD);
        login.findViewById(R.id.d).performClick();
        waitFor(() -> !TextUtils.isEmpty(prefs.getLoginUid()));

        // Delete account: the server forgets the account, and the app signs out and forgets its user.
        account = myAccount();
        tap(account, R.id.cancellation_layout, account.getString(R.string.str_delete_account));
        clickButton(ShadowDialog.getLatestDialog(), account.getString(R.string.string_7f1201eb));
        waitFor(() -> TextUtils.isEmpty(prefs.getLoginUid()));
        assertTrue(account.isFinishing());
        // Deleting empties the stored user id to "", not just the login uid.
        assertEquals("", prefs.getUserId());
        check = Robolectric.buildActivity(CheckLoginActivity.class, new Intent()).setup().get();
        check.binding.etEmail.setText(EMAIL);
        check.findViewById(R.id.loginbn).performClick();
        // The same email now routes to registration, which shows the server no longer knows the
        // account.
        next(check, RegistActivity.class);
    }

    /** The me tab's account row opens My account for a signed-in user. */
    public static MyAccountActivity myAccount() throws Exception {
        return myAccount(MeTabScreensTest.openMeTab());
    }

    public static MyAccountActivity myAccount(ActivityMainTab tab) {
        // tap finds the row by id and label and returns the intent it started; the class is
        // checked before the screen is built from it.
        Intent intent = tap(tab, R.id.id_7f090050, tab.getString(R.string.account_my_account));
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
    }

    /** Registers through the sign-in screens from the email step; returns once the app has logged in. */
    public static ValidateCodeActivity register(CheckLoginActivity check, AccountServer server, String email, String password) {
        check.binding.etEmail.setText(email);
        check.findViewById(R.id.loginbn).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next(check, RegistActivity.class)).setup().get();
        regist.binding.emailEdit.setText(email);
        // The password is typed into both phoneEdit and nameEdit, and labelText submits the form.
        regist.binding.phoneEdit.setText(password);
        regist.binding.nameEdit.setText(password);
        regist.binding.agreeCheckBox.setChecked(true);
        regist.binding.labelText.performClick();

        // The code the server mailed confirms the address, and the app logs in.
        ValidateCodeActivity validate = Robolectric.buildActivity(ValidateCodeActivity.class,
                next(regist, ValidateCodeActivity.class)).setup().get();
        // codeFor gives the code the server recorded for this address; null means no code was
        // issued and registration cannot go on.
        String code = server.codeFor(email);
        assertNotNull(code);
        int[] boxes = {R.id.et_code_input_1, R.id.et_code_input_2, R.id.et_code_input_3,
                R.id.et_code_input_4, R.id.et_code_input_5, R.id.et_code_input_6};
        // One character per box across six boxes, so the code must have at least six characters or
        // substring throws.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) validate.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        validate.findViewById(R.id.btn_confirm).performClick();
        AppPrefs prefs = AppPrefs.getInstance(validate);
        waitFor(() -> !TextUtils.isEmpty(prefs.getLoginUid()));
        return validate;
    }

    /** The screen the activity started next, once the server has answered. */
    static Intent next(Activity activity, Class<?> screen) {
        // A one-slot array lets the lambda keep the intent; each poll consumes one started intent,
        // so an earlier unrelated start is taken first and fails the class check.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20000 ms from now; on timeout the failure message carries the latest
        // toast text.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; toast " + toast(), System.currentTimeMillis() < end);
            // idle runs tasks already due without moving the clock, and the short sleep lets
            // background threads post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the latest toast (the app's toasts carry their own view). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        StringBuilder text = new StringBuilder();
        // Only toasts built with their own view give text; a plain or missing toast yields "".
        if (toast != null && toast.getView() != null) {
            texts(toast.getView(), text);
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // A space separates texts so phrases from different views can still be matched with
            // contains.
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void clickButton(Dialog dialog, String text) {
        assertNotNull(dialog);
        // click returns false when no clickable view carries the label, which fails the assertion
        // with that label.
        assertTrue("no button " + text, click(dialog.getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View view, String text) {
        // Matches only a TextView with exactly this text and a click listener, in depth-first
        // order, so the first match wins and a bare label with the same text is skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
