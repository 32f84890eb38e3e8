/*
 * Saves the result of a name-based login started from the account screen. On success it stamps the
 * cloud-sync and last-login times with the current clock, stores the returned token and marks the
 * login as not third-party. The failure, registration and PHP-result callbacks take no action.
 */
package com.obrevio.login;

import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.login.CHttpManager;

import io.realm.mongodb.User;

class LoginResultCallback implements CHttpManager.CHttpRegistOrLoginCallBack {
    final MyAccountActivity activity;

    LoginResultCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginUserBean loginUserBean, User realmUser, boolean isLoading) {
        MyAccountActivity.getUserConfig(activity).setCloudSyncTime(System.currentTimeMillis());
        MyAccountActivity.getUserConfig(activity).setLoginToken(loginUserBean.getToken());
        MyAccountActivity.getUserConfig(activity).setLastLoginTime(System.currentTimeMillis());
        MyAccountActivity.getUserConfig(activity).setThirdLogin(false);
    }

    @Override
    public void onFailure(String result) {
    }

    @Override
    public void onRegistSuccess(LoginUserBean loginUserBean) {

    }

    @Override
    public void onPHPSuccess(String result) {

    }
}
