/*
 * Widget that sets "widget_recent" in the TinyScanPro preferences on update and clears it on
 * disable, and hands its refresh to WidgetUpdateTask with the value 0 on a throwaway single-thread
 * executor. onReceive and onDisabled also log to the error log.
 */
package com.obrevio.widgets;

import app.widget.WidgetUpdateTask;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WidgetRecentDocProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("widget_recent",false)){
            prefs.edit().putBoolean("widget_recent",true).commit();
        }

        // shutdown() right after the hand-off lets already submitted work finish and frees the
        // thread afterward, because no second task can be submitted.
        ExecutorService service = Executors.newSingleThreadExecutor();
        WidgetUpdateTask widgetUpdateTask = new WidgetUpdateTask(context);
        widgetUpdateTask.executeOnExecutor(service, appWidgetIds, 0);
        service.shutdown();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // onDisabled fires when the last instance is removed. Removing a single instance goes to
        // onDeleted, which is not overridden here.
        Log.e("onDeleted widget", ">>>>>>>>>>>>>>");
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("widget_recent",false).commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must stay first, because it dispatches to onUpdate and onDisabled. A null action is
        // logged as "null" rather than throwing.
        super.onReceive(context, intent);
        Log.e("onReceive widget recent", ">>>>>>>>>>>>>>"+intent.getAction());
    }

}
