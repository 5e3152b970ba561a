/*
 * Drives the stop widgets on the home screen: for each widget ID it reads the stored stop entry,
 * fills the header and last-update label, starts a request for fresh times, wires the configure
 * and refresh taps and attaches WidgetViewsService as the list's adapter. When the request reports
 * back, the label is refreshed and the list is told its data changed, which makes
 * LinesViewsFactory reload. A refresh tap arrives as a broadcast back to this provider and repeats
 * the header and times steps. Removing widgets cancels the periodic update alarm once no stored
 * entry asks for auto-update.
 */
package com.ixvolix.belvotra.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.model.Parada;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ParadaWidget extends AppWidgetProvider {

    private static final String CLICK_ACTION_UPDATE = "click_update";
    private static final String ARG_WIDGET_ID = "widget_id";

    static void updateAppWidgets(Context context) {
        ComponentName widgetParada = new ComponentName(context, ParadaWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // With no widget instances left the alarm is cancelled, and the loop below then has
        // nothing to update.
        if (appWidgetManager.getAppWidgetIds(widgetParada).length == 0) {
            ParadaWidgetUpdateReceiver.cancelAlarm(context);
        }
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetParada);
        for (int id : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, id);
        }
    }

    static void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        // Contruye las vistas del Widget
        RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.parada_widget);

        final ParadaDataWidget paradaData = WidgetDataHelper.getParadaDataWidget(context, appWidgetId);
        // Without a stored stop only the bare layout is pushed, and the alarm is cancelled only
        // when no widget entries are stored at all.
        if (paradaData == null || paradaData.getParada() == null) {
            List<ParadaDataWidget> existingParadaWidgets = WidgetDataHelper.getDataWidgets(context);
            if (existingParadaWidgets == null || existingParadaWidgets.size() == 0) {
                ParadaWidgetUpdateReceiver.cancelAlarm(context);
            }
        } else {
            final Parada parada = paradaData.getParada();

            // Muestra en el widget el nombre de la parada y si es accesible
            updateHeader(parada, appWidgetView);
            setViewUpdateState(appWidgetView,paradaData,context);

            // Actualizar las líneas
            updateTimes(parada,appWidgetId,appWidgetView,context);

            Intent intentConfigure = new Intent(context, ParadaWidgetConfigureActivity.class);
            intentConfigure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Setting the intent's own URI as its data makes intents for different widget IDs
            // unequal under Intent.filterEquals, which ignores extras, so each widget gets its own
            // PendingIntent instead of sharing the first one.
            intentConfigure.setData(Uri.parse(intentConfigure.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntentConfigure = PendingIntent.getActivity(context,0,intentConfigure,0);
            appWidgetView.setOnClickPendingIntent(R.id.iv_widget_config,pendingIntentConfigure);

            appWidgetView.setOnClickPendingIntent(R.id.btn_update, getPendingSelfIntent(context, CLICK_ACTION_UPDATE, appWidgetId));

            updateLines(context, appWidgetId, appWidgetView);

            //Act based on current app widget size
            updateWidgetViewsFromSize(appWidgetView, appWidgetManager.getAppWidgetOptions(appWidgetId));

            // Actualiza el Widget
            appWidgetManager.updateAppWidget(appWidgetId, appWidgetView);
            // Notifying the list makes the host call onDataSetChanged on the factory, which
            // rereads the stored entry.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,R.id.list);
        }
        // Runs in both branches; when data is missing this is the only push, leaving the layout
        // without header, actions or list adapter.
        appWidgetManager.updateAppWidget(appWidgetId, appWidgetView);
    }

    private static void updateHeader(Parada parada, RemoteViews appWidgetView) {
        appWidgetView.setTextViewText(R.id.tv_parada_name, parada.getHeaderName());
        appWidgetView.setImageViewResource(R.id.imageIconMobiliario,parada.getMobiliariIcon());
        appWidgetView.setViewVisibility(R.id.iv_adaptada,parada.isAdaptada() ? View.VISIBLE : View.GONE);
    }

    private static void updateLines(Context context, int appWidgetId, RemoteViews appWidgetView) {
        Intent intent = new Intent(context, WidgetViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Same unique-data step, so the adapter intents of different widget IDs are not treated as
        // equal.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        appWidgetView.setRemoteAdapter(R.id.list, intent);
    }

    private static PendingIntent getPendingSelfIntent(Context context, String action, int widgetId) {
        Intent intent = new Intent(context, ParadaWidget.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private static void updateTimes(Parada parada, final int appWidgetId, final RemoteViews appWidgetView, final Context context) {
        RequestLineTimes requestLineTimes = new RequestLineTimes(parada.getCodAMB(),context,appWidgetId);
        // The callback reuses the same RemoteViews and pushes it as a partial update, so only the
        // label and adapter set here change on screen; the list notification then makes the
        // factory reload the times.
        requestLineTimes.initRequest(new RequestLineTimes.RequestListener() {
            @Override
            public void onRequestProcessed() {
                ParadaDataWidget paradaData = WidgetDataHelper.getParadaDataWidget(context,appWidgetId);
                if (paradaData != null) {
                    setViewUpdateState(appWidgetView, paradaData, context);
                }

                updateLines(context,appWidgetId,appWidgetView);

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, appWidgetView);

                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,R.id.list);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();

        if (CLICK_ACTION_UPDATE.equals(action)) {
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,-1);
            // The default of -1 and a widget ID of 0 are both ignored.
            if (widgetId > 0) {
                RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.parada_widget);
                // The label switches to the updating text at once, before the request finishes;
                // the callback replaces it when it finds a stored entry.
                appWidgetView.setTextViewText(R.id.btn_update,context.getString(R.string.appwidget_updating));
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetId,appWidgetView);
                Parada parada = WidgetDataHelper.getParada(context,widgetId);
                if (parada != null) {
                    updateHeader(parada,appWidgetView);
                    updateTimes(parada, widgetId, appWidgetView, context);
                }
            }
        }
    }

    private static void setViewUpdateState(RemoteViews appWidgetView, ParadaDataWidget dataWidget, Context context) {
        // Shows " -" unless lastUpdate lies within the last 24 hours, and then its HH:mm; for
        // example an update at 09:05 earlier today reads "09:05", one from two days ago reads "
        // -".
        String updateState = " -";
        if (dataWidget.getLastUpdate() != null) {
            Calendar oneWeekAgo = Calendar.getInstance();
            oneWeekAgo.add(Calendar.HOUR,-24);
            if (oneWeekAgo.getTime().before(dataWidget.getLastUpdate())) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                updateState = simpleDateFormat.format(dataWidget.getLastUpdate());
            }
        }

        appWidgetView.setTextViewText(R.id.btn_update,updateState);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, widgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // After the deleted entries are removed, the alarm is kept only if some remaining entry
        // has autoUpdate set; with none left, or none asking for it, it is cancelled.
        WidgetDataHelper.deleteParadaWidgets(context,appWidgetIds);
        List<ParadaDataWidget> existingParadaWidgets = WidgetDataHelper.getDataWidgets(context);
        boolean isCurrentUpdate = false;
        if (existingParadaWidgets != null) {
            for (ParadaDataWidget widget : existingParadaWidgets) {
                if (widget.isAutoUpdate()) {
                    isCurrentUpdate = true;
                }
            }
        }
        if (!isCurrentUpdate) {
            ParadaWidgetUpdateReceiver.cancelAlarm(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
	
	@Override
    public void onDisabled(Context context) {
        // Called once the last widget instance is gone, so the alarm is cancelled unconditionally.
        ParadaWidgetUpdateReceiver.cancelAlarm(context);
        super.onDisabled(context);
    }
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
	            int appWidgetId, Bundle newOptions) {
	        // A fresh RemoteViews carrying only the header visibility, sent as a partial update so
	        // the rest of the widget stays as it was.
	        RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.parada_widget);

	        updateWidgetViewsFromSize(appWidgetView,newOptions);
	
	        // Obtain appropriate widget and update it.
	        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, appWidgetView);
	
	        super.onAppWidgetOptionsChanged(context, appWidgetManager,
	                appWidgetId, newOptions);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void updateWidgetViewsFromSize(RemoteViews appWidgetView, Bundle newOptions) {
        // The header needs a minimum height above 90; for example 110 shows it and 72 hides it.
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

        // Header only shown when the widget is tall enough
        appWidgetView.setViewVisibility(R.id.layout_header,minHeight > 90 ? View.VISIBLE : View.GONE);
    }


}
