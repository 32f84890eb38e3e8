package com.obrevio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

/** Job 1: register, log in, a wrong password refused, log out, through the sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "Secret123";
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = server.url();
        HttpRequest.FILE_SAND_BOX_URL = server.url();
        App.setBaseUrl(server.url().replaceAll("/$", ""));
        // The main tab sets up the account client when the app opens.
        CHttpManager.getInstance().init(AppName.TinyScan, org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerLogOutRefuseWrongPasswordLogIn() {
        AppPrefs prefs = AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication());

        // Settings' "Sign in": an unknown email goes on to registration.
        CheckLoginActivity check = Robolectric.buildActivity(CheckLoginActivity.class, new Intent()).setup().get();
        ValidateCodeActivity validate = register(check, server, EMAIL, PASSWORD);
        assertEquals(EMAIL, prefs.getLoginUserEmail());
        // A new account goes on to the "about you" questions.
        next(validate, AboutYouActivity.class);

        // My account: sign out.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The layout's rows carry the binding's ids, not the ids onClick compares: tap by the id onClick names.
        View signOut = new View(account);
        signOut.setId(R.id.login_out_layout);
        account.onClick(signOut);
        clickButton(ShadowDialog.getLatestDialog(), account.getString(R.string.str_sign_out_title));
        waitFor(() -> TextUtils.isEmpty(prefs.getLoginUid()));

        // Signing in again: a known email goes to the password screen; a wrong password is refused.
        check = Robolectric.buildActivity(CheckLoginActivity.class, new Intent()).setup().get();
        check.binding.etEmail.setText(EMAIL);
        check.findViewById(R.id.loginbn).performClick();
        Intent loginIntent = next(check, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.binding.passwordEdit.setText("Wrong999");
        login.findViewById(R.id.d).performClick();
        waitFor(() -> toast().contains("The password you entered is incorrect"));
        assertEquals(View.VISIBLE, login.binding.passwordErrorIcon.getVisibility());
        assertTrue(TextUtils.isEmpty(prefs.getLoginUid()));

        login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.binding.passwordEdit.setText(PASSWORD);
        login.findViewById(R.id.d).performClick();
        waitFor(() -> !TextUtils.isEmpty(prefs.getLoginUid()));
    }

    /** Registers through the sign-in screens from the email step; returns once the app has logged in. */
    static ValidateCodeActivity register(CheckLoginActivity check, AccountServer server, String email, String password) {
        check.binding.etEmail.setText(email);
        check.findViewById(R.id.loginbn).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next(check, RegistActivity.class)).setup().get();
        regist.binding.emailEdit.setText(email);
        regist.binding.phoneEdit.setText(password);
        regist.binding.nameEdit.setText(password);
        regist.binding.agreeCheckBox.setChecked(true);
        regist.binding.labelText.performClick();

        // The code the server mailed confirms the address, and the app logs in.
        ValidateCodeActivity validate = Robolectric.buildActivity(ValidateCodeActivity.class,
                next(regist, ValidateCodeActivity.class)).setup().get();
        String code = server.codeFor(email);
        assertNotNull(code);
        int[] boxes = {R.id.et_code_input_1, R.id.et_code_input_2, R.id.et_code_input_3,
                R.id.et_code_input_4, R.id.et_code_input_5, R.id.et_code_input_6};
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
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; toast " + toast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        StringBuilder text = new StringBuilder();
        if (toast != null && toast.getView() != null) {
            texts(toast.getView(), text);
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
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
        assertTrue("no button " + text, click(dialog.getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View view, String text) {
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
