/*
 * Records when the app moves to the foreground and to the background, and logs an event for each
 * move. onStart stamps the start time, creates the prefs and database helpers on first use, and
 * logs an app-start event. onStop subtracts that stamp and logs an app-end event with the
 * foreground time in seconds, then resets the stamp to 0. The two calls must therefore run in
 * start-then-stop order.
 */
package com.obrevio.tinyscanfree;

import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.DurationEvent;
import app.util.PurchasePricing;
import app.util.SessionParam;

import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrevio.db.ScannerDBHelper;

public class AppForegroundTracker implements DefaultLifecycleObserver {
    private long foregroundStartTime;
    private long backgroundStartTime;
    private MyApplication app;
    private AppPrefs analytics;
    private ScannerDBHelper dbHelper;
    boolean reportResume = false;


    public AppForegroundTracker(MyApplication app) {
        this.app = app;
        foregroundStartTime=0L;
        backgroundStartTime = 0L;
    }

    /**
     * 应用切换到前台时调用
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        // 应用切换到前台
        Log.d("AppState", "应用进入前台");
        // Seconds since the epoch: a start at 1000 and a stop at 1075 make onStop log a duration
        // of 75.
        foregroundStartTime =System.currentTimeMillis()/1000L;

        if (app.getApplicationContext() == null) {
            return;
        }

        // Created on the first start that has a context, then kept for later events.
        if (analytics == null) {
            analytics = AppPrefs.getInstance(app.getApplicationContext());
        }
        if (dbHelper == null) {
            dbHelper = new ScannerDBHelper(app.getApplicationContext());
        }

        reportResume=true;
        // The static first-launch flag is cleared here. Only the first start of the process
        // reports resume_from_background as false; every later start reports true.
        if (MyApplication.firstlaunch) {
            MyApplication.firstlaunch = false;
            reportResume=false;
        }

        PurchasePricing.logEventWithParam(analytics, AnalyticsKey.AppStart.name(), SessionParam.resume_from_background.name(),reportResume);
        backgroundStartTime=0;
    }

    /**
     * 应用切换到后台时调用
     */

    @Override
    public void onStop(LifecycleOwner owner) {
        // 应用切换到后台
        Log.d("AppState", "应用进入后台");
        backgroundStartTime=System.currentTimeMillis()/1000L;

        if (analytics == null) {
            analytics = AppPrefs.getInstance(app.getApplicationContext());
        }
        long durationInForeground = backgroundStartTime - foregroundStartTime;

        PurchasePricing.logEventWithParam(analytics, AnalyticsKey.AppEnd.name(), DurationEvent.event_duration.name(),durationInForeground);

        foregroundStartTime = 0;

    }


}
