/*
 * Handles the result of uploading a file to the AI chat service. Failure clears the upload and
 * sending flags, sets the pending status to 2 and shows the server message. Success, unless the
 * daily quota check stops it, marks the newest unsent image message as sent and stores the session
 * id. It then either ends sending or forwards the pending text with the image path.
 */
package com.obrevio.tinyscanfree

import android.text.TextUtils
import android.util.Log
import com.quatetro.phplogin.bean.AIChatBean
import com.quatetro.phplogin.bean.AIMessage
import com.quatetro.phplogin.login.CHttpManager
import app.tools.ToastHelper as ToastUtils

class SendFileCallback(
    private val activity: ActivityAskAI,
    private val pendingText: String?,
    private val pendingExtraText: String?,
    private val pendingImagePath: String?
) : CHttpManager.CHttpObjectCallBack {

    override fun onFailure(msg: String?) {
        Log.e("send file failed",msg+" ")
        activity.setFileUploading(false)
        activity.markPendingStatus(2)
        ToastUtils.showText(activity, msg, 1)
        activity.setSending(false)
    }

    override fun onSuccess(`object`: Any?) {
        val response = `object` as AIChatBean
        // When checkDailyQuota returns true, the pending status is set to 2 and nothing further
        // happens.
        if (activity.checkDailyQuota(response)) {
            activity.markPendingStatus(2)
            return
        }
        // mark the latest pending image message as sent
        for (i in activity.chatList.size - 1 downTo 0) {
            val m: AIMessage = activity.chatList[i]
            if (m.sendStatus == 0
                && "image" == m.type
            ) {
                m.sendStatus = 1
                break
            }
        }
        activity.setSessionId(response.sessionId)
        // TextUtils.isEmpty treats null and empty alike, so sending ends only when both pending
        // texts are null or empty.
        if (TextUtils.isEmpty(pendingText) && TextUtils.isEmpty(pendingExtraText)) {
            activity.setSending(false)
        } else {
            activity.sendTextToAI(pendingText, pendingImagePath, true)
        }
        activity.setImagePath(null)
    }
}
