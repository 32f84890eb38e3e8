/*
 * Home-screen widget whose one view, widget_qs_iv, starts Activity_Start with action "widget_scan"
 * and a widgetData bundle that holds camera_mode 2. onUpdate sets the "widget_quick_scan" flag in
 * the TinyScanPro preferences, and onDisabled clears it when the last instance is removed.
 */
package com.obrevio.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.R;

public class WidgetQuickScanProvider extends AppWidgetProvider{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        // Writes only when the flag is not yet true, so repeated updates skip the write. commit()
        // finishes the write before the views are built.
        if (!prefs.getBoolean("widget_quick_scan",false)){
            prefs.edit().putBoolean("widget_quick_scan",true).commit();
        }
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent(context, Activity_Start.class);
            intent.setAction("widget_scan");
            Bundle bundle = new Bundle();
            bundle.putInt("camera_mode", 2);
            intent.putExtra("widgetData", bundle);

            // PendingIntents are matched on action, component and request code but not on extras.
            // So every instance shares one entry, and FLAG_UPDATE_CURRENT replaces its extras on
            // each update.
            PendingIntent pi = PendingIntent.getActivity(context, 20224, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_quick_scan_layout);
            views.setOnClickPendingIntent(R.id.widget_qs_iv, pi);
            // 更新AppWidget视图
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("widget_quick_scan",false).commit();
    }

    /**
     * Only delegates, so broadcasts still reach onUpdate and onDisabled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

    }

}
