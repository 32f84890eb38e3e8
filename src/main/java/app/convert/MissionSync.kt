/*
 * Top-level functions that pass each call unchanged to the matching MissionSyncer method, so
 * Kotlin callers can use them without naming the object. Each one returns whatever that method
 * returns.
 */
package app.convert

import android.content.Context
import app.util.AppPrefs as UserSettings
import com.quatetro.phplogin.bean.Mission
import app.listener.ResultCallback

/**
 * 登录 / 徽章 / 任务同步相关入口。
 */
fun checkNewMedal(
    context: Context,
    spHelper: UserSettings,
    callback: ResultCallback
) = MissionSyncer.checkNewMedal(context, spHelper, callback)

/**
 * Answers true right away when a stored convert key has not yet expired. Otherwise it asks the
 * server for device access and stores the key it gets back.
 */
fun checkConvertAccess(
    context: Context,
    spHelper: UserSettings,
    callback: ResultCallback
) = MissionSyncer.checkConvertAccess(context, spHelper, callback)

/**
 * Forwards to MissionSyncer.completeMission with the arguments unchanged.
 */
fun completeMission(
    context: Context,
    missionKey: String,
    spHelper: UserSettings,
    callback: ResultCallback
) = MissionSyncer.completeMission(context, missionKey, spHelper, callback)

/**
 * Sends the given missions to the server as one batch. With no network they are written to the
 * local database instead.
 */
fun completeMissions(
    context: Context,
    missions: List<Mission>,
    spHelper: UserSettings,
    callback: ResultCallback
) = MissionSyncer.completeMissions(context, missions, spHelper, callback)

/**
 * Forwards to MissionSyncer.mergeConvertFile, which runs without a login or network check.
 */
fun mergeConvertFile(
    context: Context,
    spHelper: UserSettings
) = MissionSyncer.mergeConvertFile(context, spHelper)
