/*
 * Widget that keeps the "widget_recent3" preference flag in step with whether any instance exists,
 * and passes each refresh to WidgetUpdateTask with the value 2. Every update and every broadcast
 * it receives is also written to the error log.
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

public class WidgetRecentDoc3Provider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.e("widegt update", ">>>>>>>>>>");
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("widget_recent3",false)){
            prefs.edit().putBoolean("widget_recent3",true).commit();
        }

        // Of the recent-document providers, this one passes 2 to the task. The other two pass 0
        // and 1, which is the only difference among their refresh calls.
        ExecutorService service = Executors.newSingleThreadExecutor();
        WidgetUpdateTask widgetUpdateTask = new WidgetUpdateTask(context);
        widgetUpdateTask.executeOnExecutor(service, appWidgetIds, 2);
        service.shutdown();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // Runs only after the last instance is removed, so the flag stays true while any instance
        // remains.
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("widget_recent3",false).commit();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call must stay, because it dispatches to onUpdate and onDisabled.
        super.onReceive(context, intent);
            // The action is logged with a trailing space, and a null action prints as "null".
            Log.e("widegt3 receive",intent.getAction()+" ");
    }
}
