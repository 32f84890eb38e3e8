package com.obrevio.cloud

import android.text.TextUtils
import app.util.SPHelper
import com.android.billingclient.api.BillingResult
import com.obrevio.login.AccountDialogs
import com.quatetro.phplogin.login.CHttpManager

class ActivityCommonSubscribe : BaseActivity() {

    // ✅ 计费监听：当前为空实现
    private class BillingListener: BillingManager.BillingSetupListener{
        override fun onResult(billingResult: BillingResult) {

        }

        override fun onDisconnected() {
        }
    }

    // ✅ 购买回调逻辑：根据用户来源进行埋点记录，并展示完成动画后关闭页面
    private inner class SubscribeRequestCallback : CHttpManager.CHttpCallBack{
        override fun onFailure(failMsg: String) {
            dismissProgress()
        }

        override fun onSuccess(`object`: Any) {

            // Success events are logged only on the first attempt and only for these two sources.
            // Any other count resets retryCount to 0 instead.
            if (retryCount == 1){
                if (!TextUtils.isEmpty(this@ActivityCommonSubscribe.upgradeSource)){
                    if ("sub_settingbanner" == this@ActivityCommonSubscribe.upgradeSource){
                        AccountDialogs.logEvent("sub_settingbanner_success",this@ActivityCommonSubscribe)
                    }else if ("sub_upgradeaccount" == this@ActivityCommonSubscribe.upgradeSource){
                        AccountDialogs.logEvent("sub_upgradeaccount_success",this@ActivityCommonSubscribe)
                    }
                }
            }else{
                retryCount =0
            }

            dismissProgress()
            val spHelper: SPHelper = this@ActivityCommonSubscribe.spHelper
            showSubscribeCelebrate(this@ActivityCommonSubscribe, spHelper)
            // The caller receives result code 30010 before this activity finishes.
            setResult(30010)
            finish()

        }

    }
}
