/*
 * Widget with six tap targets, each bound to a PendingIntent that starts Activity_Start. One
 * Intent and one Bundle are reused and changed between getActivity calls, so each button keeps the
 * action and camera_mode set just before its own call. onUpdate and onDisabled call
 * MyApplication.getApplication(context) and keep the "widget_search" preference flag in step with
 * whether any instance exists.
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
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

public class WidgetSearchProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        MyApplication.getApplication(context);
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("widget_search",false)){
            prefs.edit().putBoolean("widget_search",true).commit();
        }

        // Every instance gets the same six bindings, so only the id passed to updateAppWidget
        // changes per pass.
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent(context, Activity_Start.class);
            intent.setAction("widget_search");
            // Shares request code 20224 with the quick-scan widget, but the action differs, so the
            // two PendingIntents stay separate.
            PendingIntent pi = PendingIntent.getActivity(context, 20224, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_search_layout);
            views.setOnClickPendingIntent(R.id.widget_search_tv, pi);
            // Changing the action after pi was created leaves pi as it was. The new request code
            // 20225 also keeps the two apart.
            intent.setAction("widget_add_pdf");
            PendingIntent pi1 = PendingIntent.getActivity(context, 20225, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_search_pdf, pi1);

            intent.setAction("widget_add_image");
            PendingIntent pi2 = PendingIntent.getActivity(context, 20227, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_search_imageview, pi2);

            // From here on the intent carries widgetData. The last three buttons share this action
            // and differ only in camera_mode: 2, 6 and 3.
            intent.setAction("widget_quick_scan");
            Bundle bundle = new Bundle();
            bundle.putInt("camera_mode", 2);
            intent.putExtra("widgetData", bundle);
            PendingIntent pi3 = PendingIntent.getActivity(context, 20226, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_search_scan, pi3);

            // Extras play no part in PendingIntent matching. The distinct request codes 20226,
            // 20228 and 20229 are what keep FLAG_UPDATE_CURRENT from overwriting an earlier
            // button's camera_mode with this one.
            bundle.putInt("camera_mode", 6);
            intent.putExtra("widgetData", bundle);
            PendingIntent pi4 = PendingIntent.getActivity(context, 20228, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_search_importimage, pi4);

            bundle.putInt("camera_mode", 3);
            intent.putExtra("widgetData", bundle);
            PendingIntent pi5 = PendingIntent.getActivity(context, 20229, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_search_text, pi5);

            // 更新AppWidget视图
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Clears the flag only once the last search widget is removed.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        MyApplication.getApplication(context);
        SharedPreferences prefs = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("widget_search",false).commit();
    }
}
