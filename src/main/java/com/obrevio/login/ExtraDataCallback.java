/*
 * Finishes a first login once the extra user data upload answers. On success it marks the
 * edu-register flag done, closes progress and runs the same finishing steps as
 * AnswerCheckCallback, passing true as the last onLoginSuccess argument. On failure it only closes
 * progress and shows the error, so none of the login steps run.
 */
package com.obrevio.login;

import app.tools.ToastHelper;

import app.sync3.CloudSyncManager;

import com.obrevio.entity.GuideSource;
import com.quatetro.phplogin.login.CHttpManager;

class ExtraDataCallback implements CHttpManager.CHttpCallBack{

    final AnswerCheckCallback answerCheckCallback;

    ExtraDataCallback(AnswerCheckCallback answerCheckCallback) {
        this.answerCheckCallback=answerCheckCallback;
    }

    @Override
    public void onSuccess(Object obj) {
        // With the flag set to 1, AnswerCheckCallback does not upload the extra data again on any
        // later check.
        answerCheckCallback.loginActivity.settings.setIsEduRegister(1);

        answerCheckCallback.loginActivity.dismissProgress();
        if(!GuideSource.greenScan.name().equals(answerCheckCallback.loginActivity.guideFrom)){
            answerCheckCallback.loginActivity.guideFrom = GuideSource.mainTab.name();
        }
        answerCheckCallback.loginActivity.applyLoginTypeSelection();
        CloudSyncManager.getInstance(answerCheckCallback.loginActivity).onLoginSuccess(answerCheckCallback.loginActivity, answerCheckCallback.bean, answerCheckCallback.loginActivity.progressDialog, answerCheckCallback.loginActivity.guideFrom,false,null,true);
        answerCheckCallback.loginActivity.showLoginMission();

    }

    @Override
    public void onFailure(String errMsg) {
        answerCheckCallback.loginActivity.dismissProgress();
        ToastHelper.show(answerCheckCallback.loginActivity, errMsg);
    }
}
