/*
 * Finishes a login after the server's answer check, using the LoginActivity and user bean it was
 * built with. On success, when the stored edu-register flag is 0 and this is the first login, it
 * shows progress and uploads extra profile data, and ExtraDataCallback takes over from there.
 * Otherwise it normalises guideFrom, saves the login type, calls CloudSyncManager.onLoginSuccess
 * and runs the daily login mission. A failed check still finishes the login through the same
 * steps, with no upload.
 */
package com.obrevio.login;

import android.text.TextUtils;

import app.sync3.CloudSyncManager;

import com.obrevio.entity.GuideSource;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.login.CHttpManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class AnswerCheckCallback implements CHttpManager.CheckAnswerCallback{

    /**
     * Every branch reads or changes this activity's settings, guideFrom, loginType and progress
     * dialog, and ExtraDataCallback reaches the activity through this field.
     */
    final LoginActivity loginActivity;
    final boolean isFirstLogin;
    /**
     * The signed-in user: its Mongo uid keys the extra-data upload, and the bean itself is handed
     * to cloud sync.
     */
    final LoginUserBean bean;

    AnswerCheckCallback(LoginActivity loginActivity, boolean isFirstLogin, LoginUserBean bean) {
        this.loginActivity=loginActivity;
        this.isFirstLogin=isFirstLogin;
        this.bean=bean;
    }

    @Override
    public void onSuccess(boolean success) {

        // A repeat login while the flag is 0 skips the upload and goes straight to the sync branch
        // below.
        if (loginActivity.settings.getIsEduRegister() == 0 && isFirstLogin) {

            String profession = loginActivity.getResources().getString(R.string.register_school_student);
            String osName = AccountDialogs.getDeviceName(loginActivity);

            String country = Locale.getDefault().getCountry();

            Map<String, String> maps = new HashMap<>();
            if (!TextUtils.isEmpty(profession)) {
                maps.put("profession", profession);
            }

            loginActivity.showProgress(loginActivity.getString(R.string.updating_user_info2));

            CHttpManager.getInstance().collectUserExtraData(bean.getMongoUid(), osName, country,
                    "0", false, maps, new ExtraDataCallback(this));


        } else {
            // Any guide source other than greenScan, null included, is replaced by mainTab before
            // it reaches cloud sync.
            if(!GuideSource.greenScan.name().equals(loginActivity.guideFrom)){
                loginActivity.guideFrom = GuideSource.mainTab.name();
            }
            loginActivity.applyLoginTypeSelection();
            CloudSyncManager.getInstance(loginActivity).onLoginSuccess(loginActivity, bean, loginActivity.progressDialog, loginActivity.guideFrom,!success,null,false);
            loginActivity.showLoginMission();

        }
    }

    @Override
    public void onFailure(String errMsg) {
        // The last onLoginSuccess argument on this path is true only when the flag is 0, while the
        // non-upload success path always passes false.
        boolean isEduRegister = loginActivity.settings.getIsEduRegister() == 0;
        if (loginActivity.loginType >= 0) {
            loginActivity.settings.setLoginType(loginActivity.loginType);
            if (loginActivity.loginType == 0) {
                if (!TextUtils.isEmpty(loginActivity.userName)) {
                    loginActivity.settings.setLoginEmail(loginActivity.userName);
                }
            }
        }
        if(!GuideSource.greenScan.name().equals(loginActivity.guideFrom)){
            loginActivity.guideFrom = GuideSource.mainTab.name();
        }
        loginActivity.applyLoginTypeSelection();
        CloudSyncManager.getInstance(loginActivity).onLoginSuccess(loginActivity, bean, loginActivity.progressDialog, loginActivity.guideFrom,false,null,isEduRegister);
        loginActivity.showLoginMission();

    }
}
