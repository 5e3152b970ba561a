/*
 * Supplies the adapter for the widget's stop list. For each request it reads the widget id from
 * the intent and obtains a view model bound to that id and the stop list view. It registers the
 * view model under the widget id and hands it to the factory that builds the rows.
 */
package com.ixvolix.widget.stopsservice.ui

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import app.stops2.StopsServiceViewModel
import app.stops2.StopsServiceViewModelRegistry
import app.widget.WidgetInputs
import com.ixvolix.belvotra.R
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class StopsService : RemoteViewsService() {

    private val widgetRegistry by inject<StopsServiceViewModelRegistry>()
    private val appThemeProvider by inject<WidgetInputs>()

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // Koin receives the widget id and the list view id as constructor parameters.
        val stopsViewModel by inject<StopsServiceViewModel> { parametersOf(appWidgetId, R.id.stop_list) }
        widgetRegistry.register(appWidgetId, stopsViewModel)
        // The theme is set on the application context before that context is handed to the
        // factory.
        applicationContext.setTheme(R.style.AppTheme)
        return StopServiceFactory(applicationContext, stopsViewModel)
    }
}
