/*
 * Checks the new password locally, then sends the old and new passwords with the stored login uid
 * and token to the account server. Only a server success closes the screen. A failure leaves the
 * user on the form with the server's message shown.
 */
package com.obrevio.login;

import android.os.Bundle;
import android.widget.EditText;

import app.tools.ToastHelper;
import app.util.AppPrefs;

import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.CHttpManager;

/**
 * My account's "change password": the old password and the new one typed twice; the new one must
 * pass the register screen's password rule. The account server checks the old one.
 */
public class ChangePasswordActivity extends BaseStatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        EditText oldEdit = findViewById(R.id.change_old_password);
        EditText newEdit = findViewById(R.id.change_new_password);
        EditText confirmEdit = findViewById(R.id.change_confirm_password);
        findViewById(R.id.change_back).setOnClickListener(v -> finish());
        // The checks run in this order: first the password rule, then the match with the
        // confirmation. A new password that breaks the rule is reported as such even when the two
        // fields also differ.
        findViewById(R.id.change_save).setOnClickListener(v -> {
            String newPassword = newEdit.getText().toString();
            if (!AccountDialogs.isValidPassword(newPassword)) {
                ToastHelper.show(this, getString(R.string.password_incorrect_text));
                return;
            }
            // The old password is never checked here. It goes to the server unchanged and only the
            // server can reject it.
            if (!newPassword.equals(confirmEdit.getText().toString())) {
                ToastHelper.show(this, getString(R.string.string_7f120628));
                return;
            }
            AppPrefs prefs = AppPrefs.getInstance(this);
            // The progress dialog opens before the request, and each callback closes it, so
            // neither outcome leaves it on screen.
            showProgress(getString(R.string.loading));
            CHttpManager.getInstance().changeUserPassword(prefs.getLoginUid(), prefs.getLoginToken(),
                    oldEdit.getText().toString(), newPassword, new CHttpManager.CHttpCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            dismissProgress();
                            // Inside the anonymous callback, this means the callback, so the
                            // activity is named explicitly as the toast's context.
                            ToastHelper.show(ChangePasswordActivity.this, getString(R.string.password_change_title));
                            finish();
                        }

                        @Override
                        public void onFailure(String error) {
                            dismissProgress();
                            ToastHelper.show(ChangePasswordActivity.this, error);
                        }
                    });
        });
    }
}
