/*
 * Takes an email address, checks it locally and asks the account server to send the reset mail. It
 * logs a send event before the request and a success event after it. On success it confirms and
 * closes. On failure it shows the server's message and stays open.
 */
package com.obrevio.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import app.tools.ToastHelper;
import app.util.AnalyticsEvent;
import app.util.BackupExtras;

import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.CHttpManager;

/**
 * The login screen's "forgot password": the account server mails a reset link to the address
 * (the same request as the sign-in screen's forgot-password dialog).
 */
public class ForgetPasswordActivity extends BaseStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        EditText emailEdit = findViewById(R.id.forget_email);
        // Prefills the field with the address the caller passed, so the user need not type it
        // again.
        emailEdit.setText(getIntent().getStringExtra(BackupExtras.KEY_EMAIL));
        findViewById(R.id.forget_back).setOnClickListener(v -> finish());
        findViewById(R.id.forget_send).setOnClickListener(v -> {
            String email = emailEdit.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(email) || !AccountDialogs.isValidEmail(email)) {
                ToastHelper.show(this, getString(R.string.enter_valid_email));
                return;
            }
            showProgress(getString(R.string.alert_body_sending));
            // Logged before the answer, so this count also includes requests that later fail.
            AccountDialogs.logEvent(AnalyticsEvent.forgetpassword_send.name(), this);
            CHttpManager.getInstance().sendForgetPwdEmailWith(email, new CHttpManager.CHttpCallBack() {
                @Override
                public void onSuccess(Object object) {
                    dismissProgress();
                    AccountDialogs.logEvent(AnalyticsEvent.forgetpassword_success.name(), ForgetPasswordActivity.this);
                    ToastHelper.show(ForgetPasswordActivity.this, getString(R.string.tipforgetpassword1));
                    finish();
                }

                @Override
                public void onFailure(String error) {
                    dismissProgress();
                    // The screen stays open with the address still filled in, so the user can
                    // correct it and send again.
                    ToastHelper.show(ForgetPasswordActivity.this, error);
                }
            });
        });
    }
}
