/*
 * Drives the sign-in screens under Robolectric against a local account server. The me tab's sync
 * row leads to the email check screen, which opens the registration form for an unknown email and
 * the password screen for a registered one. Each screen is built by hand from the intent its
 * predecessor started, so the clicks must follow the order a user takes and stale intents must be
 * drained first.
 */
package com.obrevio.login;

import static com.obrevio.login.AccountJobTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.tinyscanfree.ActivitySyncData;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import io.realm.mongodb.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountServer;

/** The sign-in screens' links and buttons that onClick names, reached from the me tab's sync row. */
@RunWith(RobolectricTestRunner.class)
public class SignInTapTest {
    /**
     * The same address is entered twice: first unregistered, so the check opens the form, then
     * after AccountJobTest.register, so it opens the password screen.
     */
    private static final String EMAIL = "lee@example.com";
    private AccountServer server;

    /**
     * Stops the server the test started, pass or fail, so its port is free for the next test.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /** Passes over what the screen started so far (a permission request, the screens after registering). */
    private static void drain(android.app.Activity screen) {
        // Each call removes one intent from the shadow's queue, and the empty body repeats until
        // the queue is empty. A later next() then sees only what the following clicks started.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void registrationAndSignInLinksReachTheirCases() throws Exception {
        // Clears the process-wide state left by earlier tests before any URL or server is set.
        FreshProcess.forget();
        server = new AccountServer();
        // Test mode together with the two URLs below sends both the login library's requests and
        // the Realm app's requests to the local server. The trailing slash is stripped only for
        // App.setBaseUrl.
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = server.url();
        App.setBaseUrl(server.url().replaceAll("/$", ""));
        CHttpManager.getInstance().init(AppName.TinyScan, RuntimeEnvironment.getApplication());
        ActivityMainTab tab = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        tab.findViewById(R.id.rb_me).performClick();
        // Runs the tab switch's posted work so the me tab's views exist before its row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(2131298690).performClick();
        ActivitySyncData sync = Robolectric.buildActivity(ActivitySyncData.class, next(tab, ActivitySyncData.class)).setup().get();
        sync.findViewById(R.id.textSix).performClick();
        CheckLoginActivity check = Robolectric.buildActivity(CheckLoginActivity.class, next(sync, CheckLoginActivity.class)).setup().get();

        // Empties what the check screen started while being created, so next(check,
        // RegistActivity.class) finds the form's intent.
        drain(check);
        // A new email: the registration form. Agreeing to the terms turns Next on; its X closes it.
        check.binding.etEmail.setText(EMAIL);
        check.findViewById(R.id.loginbn).performClick();
        RegistActivity form = Robolectric.buildActivity(RegistActivity.class, next(check, RegistActivity.class)).setup().get();
        form.binding.phoneEdit.setText("Secret123");
        form.binding.nameEdit.setText("Secret123");
        // The first tap agrees to the terms and turns Next on; the second withdraws agreement and
        // turns it off again.
        form.findViewById(R.id.AgreeCheckN).performClick();
        assertTrue(form.findViewById(R.id.next).isClickable());
        form.findViewById(R.id.AgreeCheckN).performClick();
        assertFalse(form.findViewById(R.id.next).isClickable());
        form.findViewById(R.id.textXbtn).performClick();
        assertTrue(form.isFinishing());

        // A registered email: the password screen's new-user tip, forgotten password and promo code.
        AccountJobTest.register(check, server, EMAIL, "Secret123");
        // Registering started more screens from check; they are drained so the following next()
        // finds the password screen.
        drain(check);
        check.binding.etEmail.setText(EMAIL);
        check.findViewById(R.id.loginbn).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(check, LoginActivity.class)).setup().get();
        login.findViewById(R.id.l).performClick();
        assertEquals(View.GONE, login.binding.newUserTip.getVisibility());
        login.findViewById(R.id.j).performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // Runs posted work after the tap, so the promo code screen's start is queued before it is
        // checked.
        login.findViewById(R.id.c).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("promo code page", shadowOf(login).getNextStartedActivity());
    }
}
