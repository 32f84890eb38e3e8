/*
 * Widget that sets "widget_recent2" to true in the TinyScanPro preferences on each update and to
 * false when the last instance is disabled. The view refresh for all given ids is handed to
 * WidgetUpdateTask with the value 1.
 */
package com.obrevio.widgets;

import app.widget.WidgetUpdateTask;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WidgetRecentDoc2Provider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("widget_recent2",false)){
            prefs.edit().putBoolean("widget_recent2",true).commit();
        }
        // Creates a new single-thread executor on each update. shutdown() stops new submissions
        // but does not cancel work already handed over, so the thread ends once that work is done.
        ExecutorService service = Executors.newSingleThreadExecutor();
        WidgetUpdateTask widgetUpdateTask = new WidgetUpdateTask(context);
        widgetUpdateTask.executeOnExecutor(service, appWidgetIds, 1);
        service.shutdown();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("widget_recent2",false).commit();
    }
}
