package com.velneria.droidlock.chirag.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.AutoStartPrefs;
import com.velneria.droidlock.havan.helpers.DebugLogger;

/**
 * <ul>
 * <li>This class extends AppWidgetProvider class. It supports events to be implemented for a widget.</li>
 * <li>onEnabled Method is used when first widget is placed on launcher</li>
 * <li>onReceive Method is used when any broadcast event is occured on a widget</li>
 * </ul>
 */
public class MyWidgetProvider extends AppWidgetProvider {

    // Marks the update that a tap on the widget sends; the system's own updates only set the icon.
    public static String EXTRA_CLICK = "WIDGET_CLICK";

    /**
     * <p>Set pendingIntent to send UPDATE broadcast</p>
     * <p>Set widget image from the current AutoStart status</p>
     * @param onlyUpdateWidgetIcon - true to only update the icons; a tap is handled on the first widget, the others then only take the new icon
     */
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, Boolean onlyUpdateWidgetIcon) {
        // Get all ids
        ComponentName thisWidget = new ComponentName(context, MyWidgetProvider.class);
        // Every placed instance of this provider is rebuilt, not only appWidgetIds. Those ids are
        // only forwarded in the tap intent below.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : allWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            // Read current status of AutoStart
            DebugLogger.logInfo("WidgetExample", "Old Status:" + AutoStartPrefs.isAutoStartEnabled(context));
            // Read for each widget. Once a tap has switched AutoStart on for the first widget, the
            // following ones read true and get the lock icon.
            Boolean status = AutoStartPrefs.isAutoStartEnabled(context);

            // Change image
            if (onlyUpdateWidgetIcon) {
                // Only update the widget icon
                PinSwitchConfig.onlyUpdateWidgetIcon = false;
                if (status)
                {
                    // Set lock widget icon
                    remoteViews.setImageViewResource(R.id.image_view_widget, R.drawable.ic_lock_outline_white_48dp);
                } else {
                    // Set unlock widget icon
                    remoteViews.setImageViewResource(R.id.image_view_widget, R.drawable.ic_lock_open_white_48dp);
                }

            } else {
                // A tap on the widget: its update carries EXTRA_CLICK
                if (status)
                {
                    //AutoStart is ON, ask for the master PIN
                    Intent dialogIntend = new Intent(context, WidgetLoginActivity.class);
                    // Required because this context belongs to a broadcast receiver, not an
                    // activity.
                    dialogIntend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialogIntend.putExtra(WidgetLoginActivity.EXTRA_FROM_WIDGET,true);
                    context.startActivity(dialogIntend);
                } else {
                    //AutoStart is OFF, switch ON AutoStart and set icon to lock icon
                    remoteViews.setImageViewResource(R.id.image_view_widget, R.drawable.ic_lock_outline_white_48dp);
                    AutoStartPrefs.setAutoStartEnabled(context, true);
                }
                // After the first widget handles the tap, the rest only take the new icon. The PIN
                // screen opens, or AutoStart changes, at most once per tap.
                onlyUpdateWidgetIcon = true;
            }

            DebugLogger.logInfo("WidgetExample", "New Status:" + AutoStartPrefs.isAutoStartEnabled(context));

            Intent intent = new Intent(context, MyWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // EXTRA_CLICK makes onReceive treat a broadcast from this button as a tap rather than
            // a plain update.
            intent.putExtra(EXTRA_CLICK, true);

            // Request code 0 with FLAG_UPDATE_CURRENT gives all widgets one shared PendingIntent,
            // whose extras are replaced by the last one built.
            remoteViews.setOnClickPendingIntent(R.id.image_view_widget, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Activated after a broadcast event is detected
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class does its own dispatch first; the update and enabled handling below runs
        // after it.
        super.onReceive(context, intent);
        DebugLogger.logInfo("MyWidgetProvider", "onReceive detected: " + intent.getAction());

        // Only a tap broadcast toggles anything. System updates lack EXTRA_CLICK and the login
        // screen's broadcast carries EXTRA_FROM_WIDGET, so both only refresh icons.
        PinSwitchConfig.onlyUpdateWidgetIcon = intent.getBooleanExtra(WidgetLoginActivity.EXTRA_FROM_WIDGET,false) || !intent.getBooleanExtra(EXTRA_CLICK,false);

        final String action = intent.getAction();
        if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            Bundle extras = intent.getExtras();
            if(extras!=null) {
                int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                // A missing or empty id array updates nothing, although updateWidgets itself
                // rebuilds every placed widget.
                if(appWidgetIds != null && appWidgetIds.length > 0) {
                    DebugLogger.logInfo("MWP", "onUpdate Called onlyUpdateWidgetIcon=" + PinSwitchConfig.onlyUpdateWidgetIcon);
                    updateWidgets(context, AppWidgetManager.getInstance(context), appWidgetIds, PinSwitchConfig.onlyUpdateWidgetIcon);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)){
            //Sent when the first instance of the widget is added to the launcher
            PinSwitchConfig.onlyUpdateWidgetIcon = true;
            DebugLogger.logInfo("MWP", "onEnable Called onlyUpdateWidgetIcon="+PinSwitchConfig.onlyUpdateWidgetIcon);
            // onEnabled here only defers to the base class.
            onEnabled(context);
        }
    }

    /**
     * <p>
     * Called from onReceive when the first instance of the widget is added
     * </p>
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

}
