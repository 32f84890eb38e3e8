/*
 * Password dialog callbacks that set or clear the share password of one document's settings
 * through the fragment, with a toast on each change.
 */
package com.obrevio.maintab;

import android.text.TextUtils;

import app.dialog2.PasswordEditDialog;
import app.tools.ToastHelper;

import com.obrevio.data.DocSetting;
import com.obrevio.tinyscanfree.R;

class SharePasswordCallback implements PasswordEditDialog.PasswordEditListener {
    final DocumentListFragment fragment;
    final DocSetting setting;

    SharePasswordCallback(DocumentListFragment fragment, DocSetting setting) {
        this.fragment = fragment;
        this.setting = setting;
    }

    @Override
    public void onPasswordEntered(String newPassword) {

        // Empty input leaves the password as it is.
        if (!TextUtils.isEmpty(newPassword)) {

            // An existing password is replaced only when the new one differs: with "abc" stored,
            // entering "abc" does nothing, entering "xyz" toasts and saves it.
            if (!TextUtils.isEmpty(setting.getPdf_share_pwd())) {

                if (!newPassword.equals(setting.getPdf_share_pwd())) {
                    ToastHelper.getInstance().showToastRes(fragment.activity2, R.string.password_change_today);
                    fragment.setDocPassword(setting, newPassword);

                }
            } else {
                ToastHelper.getInstance().showToastRes(fragment.activity2, R.string.password_change_today);
                fragment.setDocPassword(setting, newPassword);

            }

        }

    }

    @Override
    public void onCancelled() {
        // Cancelling clears an existing share password.
        if (!TextUtils.isEmpty(setting.getPdf_share_pwd())) {
            // Nothing happens when no password was set; an empty string is written to clear one.
            ToastHelper.getInstance().showToastRes(fragment.activity2, R.string.cancel_text);
            fragment.setDocPassword(setting, "");
        }
    }
}
