/*
 * Refreshes auto-update widgets while the screen is on, and turns off its own alarm once no widget
 * needs it. setAlarm schedules a repeating broadcast to this receiver every 60 seconds, starting
 * now. Each onReceive matches the installed widget ids against the stored entries and calls
 * ParadaWidget.updateAppWidget for those flagged auto-update. When no widget is installed, no data
 * is stored, or no installed widget has auto-update, cancelAlarm removes the alarm.
 */
package com.ixvolix.belvotra.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import java.util.Calendar;
import java.util.List;

public class ParadaWidgetUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // With the screen off nothing is updated and the alarm keeps running, so updates start
        // again once the screen turns back on.
        if (ParadaWidgetUpdateReceiver.isScreenOn(context)){
            int[] appWidgetIds;

            ComponentName thisWidget = new ComponentName(context, ParadaWidget.class);

            final AppWidgetManager appWidgetManager;

            appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            //-- If no widgets, disable Alarm --\\
            if (appWidgetIds.length == 0) {
                ParadaWidgetUpdateReceiver.cancelAlarm(context);
                return;
            }

            //-- If not data for AppWidgets, disable Alarm --\\
            List<ParadaDataWidget> listAppWidgets = WidgetDataHelper.getDataWidgets(context);
            if (listAppWidgets == null || listAppWidgets.size() == 0) {
                ParadaWidgetUpdateReceiver.cancelAlarm(context);
                return;
            }

            //-- Updates each appWidget whose AutoUpdate is marked as true --\\
            boolean autoUpdate = false;
            // For each installed id, the inner loop stops at the first entry with that id. An
            // entry with auto-update off is skipped but still ends the search.
            for (int id : appWidgetIds) {
                for (ParadaDataWidget data : listAppWidgets) {
                    if (data.getAppWidgetId() == id) {
                        if (data.isAutoUpdate()) {
                            autoUpdate = true;
                            // Update appwidget
                            ParadaWidget.updateAppWidget(context, appWidgetManager, id);
                        }
                        break;
                    }
                }
            }

            // There is no AppWidget with AutoUpdate, so no need for the Alarm to exist
            if (!autoUpdate) {
                cancelAlarm(context);
            }
        }
    }

    public static void setAlarm(Context context) {
        Intent i = new Intent(context, ParadaWidgetUpdateReceiver.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent. cancelAlarm builds the same
        // intent with request code 0, so its cancel matches this alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device. The first trigger time is now, so the first update follows
        // almost at once, then every 60000 ms (one minute).
        alarm.setRepeating(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis(), 60000L, pending);
    }

    public static void cancelAlarm(Context context) {
        Intent i = new Intent(context, ParadaWidgetUpdateReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pending);
    }

    private static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // isInteractive exists from API 20. Older releases fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= 20){
            return powerManager.isInteractive();
        }
        return powerManager.isScreenOn();

    }
}
