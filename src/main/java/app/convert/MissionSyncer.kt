/*
 * Syncs mission completions, medal state and convert-file access with a remote service through
 * CHttpManager, and keeps the results in UserSettings. Each entry point reads the login uid and
 * token, or the device id, from settings and sends one request. It passes a private callback class
 * that writes the response back to settings and reports to the ResultCallback. Missions completed
 * offline, or whose request failed, are queued in ScannerDBHelper. The next online completeMission
 * sends the queued missions again and deletes them once the request succeeds.
 */
package app.convert

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.util.AppUtils
import app.util.AppPrefs as UserSettings
import com.obrevio.db.ScannerDBHelper
import com.obrevio.login.AccountDialogs
import com.quatetro.phplogin.bean.ConvertKey
import com.quatetro.phplogin.bean.Mission
import com.quatetro.phplogin.login.CHttpManager
import org.json.JSONObject
import app.listener.ResultCallback
import java.util.Date

/**
 * 登录/任务/转换文件相关的业务逻辑。
 */
object MissionSyncer {

    /**
     * Sends an empty mission list to the completion endpoint only to read back medal state. With
     * no uid or no network it returns at once and the callback is never called.
     */
    @JvmStatic
    fun checkNewMedal(context: Context, spHelper: UserSettings, callback: ResultCallback) {
        val uid = spHelper.loginUid
        val token = spHelper.loginToken
        if (TextUtils.isEmpty(uid) || !AppUtils.isNetworkConnected(context)) return

        CHttpManager.getInstance().completeMission(
            uid, token, ArrayList(),
            MedalCheckCallback(spHelper, callback)
        )
    }

    @JvmStatic
    fun checkConvertAccess(context: Context, spHelper: UserSettings, callback: ResultCallback) {
        val deviceId = AccountDialogs.getUniqueDeviceId(context)
        val privateKey = spHelper.convertPrivateKey
        val expireTime = spHelper.convertPrivateKeyExpireTime
        // A cached key decides the answer without a request. For example, an expiry 1000 ms after
        // the current epoch milliseconds gives true, while an expiry equal to now counts as
        // expired and goes to the server.
        if (!TextUtils.isEmpty(privateKey) && expireTime > System.currentTimeMillis()) {
            callback.onResult(true)
        } else {
            CHttpManager.getInstance().getDeviceAccess(deviceId, AccessKeyCallback(spHelper, callback))
        }
    }


    @JvmStatic
    fun completeMission(context: Context, missionKey: String, spHelper: UserSettings, callback: ResultCallback) {
        val helper = ScannerDBHelper(context)
        val uid = spHelper.loginUid
        val token = spHelper.loginToken
        val nowTime = System.currentTimeMillis()
        if (TextUtils.isEmpty(uid)) return
        if (!AppUtils.isNetworkConnected(context)) {
            helper.insertMission(uid, missionKey, nowTime)
            return
        }

        val missionsList = ArrayList<Mission>()
        // getMissions must not return null, because the !! throws a NullPointerException.
        val offlineMission = helper.getMissions(uid)!!
        missionsList.addAll(offlineMission)
        val newMission = Mission().apply {
            createTimestamp = nowTime
            this.missionKey = missionKey
        }
        // The new mission goes after the queued ones. Only the queued set is deleted on success,
        // since the new mission was never stored.
        missionsList.add(newMission)

        Log.e("complete mission", missionsList.size.toString())
        for (mission in missionsList) {
            Log.e("complete mission", "${mission.missionKey}   " + Date(mission.createTimestamp) + "    $nowTime")
        }

        // The callback keeps the exact offline set that was sent, so success deletes only those
        // rows and not any that were queued after this call.
        CHttpManager.getInstance().completeMission(
            uid, token, missionsList,
            CompleteMissionCallback(spHelper, offlineMission, helper, callback, uid, missionKey, nowTime)
        )
    }

    @JvmStatic
    fun completeMissions(context: Context, missions: List<Mission>, spHelper: UserSettings, callback: ResultCallback) {
        val helper = ScannerDBHelper(context)
        val uid = spHelper.loginUid
        val token = spHelper.loginToken
        if (!TextUtils.isEmpty(uid)) {
            if (!AppUtils.isNetworkConnected(context)) {
                for (aMission in missions) {
                    helper.insertMission(uid, aMission.missionKey, aMission.createTimestamp)
                }
            } else {
                Log.e("complete mission22", missions.size.toString())
                for (mission in missions) {
                    Log.e("complete mission22", "${mission.missionKey}   " + Date(mission.createTimestamp))
                }
                CHttpManager.getInstance().completeMission(
                    uid, token, missions,
                    CompleteMissionListCallback(spHelper, callback, missions, helper, uid)
                )
            }
        }
    }

    @JvmStatic
    fun mergeConvertFile(context: Context, spHelper: UserSettings) {
        val token = spHelper.loginToken
        val deviceId = AccountDialogs.getUniqueDeviceId(context)
        val privateKey = spHelper.convertPrivateKey
        CHttpManager.getInstance().mergeConvertFile(
            token, spHelper.firstOpenTime, privateKey, deviceId,
            MergeConvertCallback(spHelper)
        )
    }

    /**
     * Stores the server's newMedalId and its lastGetTime. A null result or a failure only returns
     * or logs, and the caller's callback is never called.
     */
    private class MedalCheckCallback(
        private val spHelper: UserSettings,
        private val callback: ResultCallback
    ) : CHttpManager.CHttpObjectCallBack {
        override fun onSuccess(result: Any?) {
            if (result != null) {
                val obj = JSONObject(result.toString())
                if (obj.has("newMedalId")) {
                    val oldMedalId = spHelper.newMedalId
                    val newMedalId = obj.getString("newMedalId")
                    spHelper.newMedalId = newMedalId
                    // Example: with old id "3" and new id "5" the add-medal flag and its time are
                    // set. A second response with "5" changes neither, and an empty id never sets
                    // the flag.
                    if (!TextUtils.isEmpty(newMedalId) && newMedalId != oldMedalId) {
                        spHelper.setShowAddMedal(true)
                        spHelper.newAddMedalTime = System.currentTimeMillis()
                    }
                }
                // getLong throws JSONException if lastGetTime is missing. Example: showTabMePoint
                // 100 and lastGetTime 200 report true, while 200 and 200 report false.
                val lastGetTime = obj.getLong("lastGetTime")
                spHelper.newMedalTime = lastGetTime
                callback.onResult(spHelper.showTabMePoint < lastGetTime)
            }
        }

        override fun onFailure(message: String?) {
            Log.e("check new budge suc", "$message ")
        }
    }

    private class AccessKeyCallback(
        private val spHelper: UserSettings,
        private val callback: ResultCallback
    ) : CHttpManager.CHttpObjectCallBack {
        override fun onSuccess(result: Any?) {
            // The result is cast to ConvertKey. Its key and expiry are saved so that later
            // checkConvertAccess calls can answer from the cache until that expiry.
            val convertKey = result as ConvertKey
            val privateKey = convertKey.privateKey
            val privateKeyExpireTime = convertKey.expireTime
            spHelper.convertPrivateKey = privateKey
            spHelper.convertPrivateKeyExpireTime = privateKeyExpireTime
            callback.onResult(true)
        }

        override fun onFailure(message: String?) {
            Log.e("getConvertAccess>>> ff", message.toString())
            callback.onResult(false)
        }
    }

    /**
     * Handles the reply to a single completeMission request. It keeps the sent offline set plus
     * the new mission's key and time so either outcome can update the local queue.
     */
    private class CompleteMissionCallback(
        private val spHelper: UserSettings,
        private val offlineMission: Set<Mission>,
        private val helper: ScannerDBHelper,
        private val callback: ResultCallback,
        private val uid: String,
        private val missionKey: String,
        private val nowTime: Long
    ) : CHttpManager.CHttpObjectCallBack {
        override fun onSuccess(result: Any?) {
            if (result != null) {
                val obj = JSONObject(result.toString())
                if (obj.has("newMedalId")) {
                    val oldMedalId = spHelper.newMedalId
                    val newMedalId = obj.getString("newMedalId")
                    spHelper.newMedalId = newMedalId
                    if (!TextUtils.isEmpty(newMedalId) && newMedalId != oldMedalId) {
                        spHelper.setShowAddMedal(true)
                        spHelper.newAddMedalTime = System.currentTimeMillis()
                    }
                }

                val lastGetTime = obj.getLong("lastGetTime")
                spHelper.newMedalTime = lastGetTime
                val hasNewMedal = spHelper.showTabMePoint < lastGetTime

                // The queued rows are deleted only after the JSON has been parsed. If lastGetTime
                // is missing, the exception is thrown first and the queue stays whole.
                for (aMission in offlineMission) {
                    helper.deleteMission(aMission)
                }
                callback.onResult(hasNewMedal)
            }
        }

        override fun onFailure(message: String?) {
            // Only the new mission is queued here. The earlier offline missions were never
            // deleted, so they stay for the next attempt.
            helper.insertMission(uid, missionKey, nowTime)
            Log.e("login mission failed11", "$message ")
        }
    }

    private class CompleteMissionListCallback(
        private val spHelper: UserSettings,
        private val callback: ResultCallback,
        private val missions: List<Mission>,
        private val helper: ScannerDBHelper,
        private val uid: String
    ) : CHttpManager.CHttpObjectCallBack {
        /**
         * Same medal handling as CompleteMissionCallback, but nothing is deleted because these
         * missions were never queued.
         */
        override fun onSuccess(result: Any?) {
            if (result != null) {
                val obj = JSONObject(result.toString())
                if (obj.has("newMedalId")) {
                    val oldMedalId = spHelper.newMedalId
                    val newMedalId = obj.getString("newMedalId")
                    spHelper.newMedalId = newMedalId
                    if (!TextUtils.isEmpty(newMedalId) && newMedalId != oldMedalId) {
                        spHelper.setShowAddMedal(true)
                        spHelper.newAddMedalTime = System.currentTimeMillis()
                    }
                }

                val lastGetTime = obj.getLong("lastGetTime")
                spHelper.newMedalTime = lastGetTime
                val hasNewMedal = spHelper.showTabMePoint < lastGetTime
                callback.onResult(hasNewMedal)
            }
        }

        override fun onFailure(message: String?) {
            Log.e("login mission failed22", "$message ")
            // Queues every mission of the failed batch with its original timestamp, so a later
            // completeMission resends them.
            for (aMission in missions) {
                val createTimestamp = aMission.createTimestamp
                val missionKey = aMission.missionKey
                helper.insertMission(uid, missionKey, createTimestamp)
            }
        }
    }

    private class MergeConvertCallback(private val spHelper: UserSettings) : CHttpManager.CHttpObjectCallBack {
        override fun onSuccess(result: Any?) {
            // The result is cast to Int. Any positive status shows the convert folder again; zero
            // or below leaves hideConvertFolder as it was.
            val status = result as Int
            if (status > 0) {
                spHelper.hideConvertFolder = false
            }
            // Any successful reply clears the failure flag, whatever the status.
            spHelper.failedToMergeConvert = false
        }

        override fun onFailure(message: String?) {
            // This only records the failure in settings; nothing in this class retries the merge.
            spHelper.failedToMergeConvert = true
        }
    }
}
