/*
 * Builds and refreshes a home-screen widget that shows a list of stops, with a button that opens
 * its configuration screen. Android calls onUpdate for each widget id, and updateWidget builds its
 * layout: a list backed by StopsService, an empty view, a configure button, and a broadcast
 * template for row clicks. A tapped row comes back to onReceive with the custom realtime action.
 * There a per-widget StopsServiceViewModel is fetched from the registry, or created and
 * registered, and asked to load that stop. Its callback then rebuilds every widget of this
 * provider, while deletions are passed on to StopsWidgetViewModel.
 */
package com.ixvolix.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import com.ixvolix.belvotra.R
import com.ixvolix.belvotra.widget.WidgetConfigurationActivity
import com.ixvolix.commons.widget.createRemoteViews
import com.ixvolix.commons.widget.pendingIntentFlags
import com.ixvolix.widget.stopsservice.ui.StopsService
import com.ixvolix.widget.ui.StopsWidgetViewModel
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.inject
import repository.StopsWidgetRepository
import app.stops2.StopsServiceViewModel
import app.stops2.StopsServiceViewModelRegistry
import app.stops.widget.StopWidgetService

/**
 * Implementation of App Widget functionality.
 */
class StopsWidget : AppWidgetProvider() {

    /**
     * Koin resolves these lazily on first access, so nothing is injected until a callback uses
     * them.
     */
    private val widgetRepository: StopsWidgetRepository by inject<StopsWidgetRepository>(StopsWidgetRepository::class.java)
    private val viewModelCache: StopsServiceViewModelRegistry by inject<StopsServiceViewModelRegistry>(StopsServiceViewModelRegistry::class.java)
    private val viewModel: StopsWidgetViewModel by inject<StopsWidgetViewModel>(StopsWidgetViewModel::class.java)

    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, stopId: Int) {
        val intent = Intent(context, StopsService::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, stopId)
            // Putting the serialized intent, extras included, into its data makes intents for
            // different widget ids unequal under Intent.filterEquals, so each widget gets its own
            // list adapter instead of sharing one.
            data = this.toUri(Intent.URI_INTENT_SCHEME).toUri()
        }
        appWidgetManager.updateAppWidget(
            stopId,
            createRemoteViews(context, R.layout.stops_widget) {
                setRemoteAdapter(R.id.stop_list, intent)
                setEmptyView(R.id.stop_list, R.id.empty_view)
                // Runs while the RemoteViews are being built, so every call to updateWidget
                // triggers a repository refresh.
                widgetRepository.refresh()
                val intent2: Intent = Intent(
                    context,
                    WidgetConfigurationActivity::class.java
                ).apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, stopId)
                    action = AppWidgetManager.ACTION_APPWIDGET_CONFIGURE
                }
                // Using the widget id as request code keeps one configure PendingIntent per
                // widget; with a shared code, widgets would overwrite each other's target id.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    context,
                    stopId,
                    intent2,
                    pendingIntentFlags
                )
                setOnClickPendingIntent(R.id.configuration_button, pendingIntent)

                val newIntent = Intent(context, StopsWidget::class.java).apply {
                    action = "STOPS_WIDGET_UPDATE_REALTIME"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, stopId)
                    data = this.toUri(Intent.URI_INTENT_SCHEME).toUri()
                }
                // Every widget shares request code 0 here; the data URI set above, which holds the
                // widget id, is what keeps each widget's template distinct.
                val pendingIntentTemplate: PendingIntent = PendingIntent.getBroadcast(
                    context,
                    defaultRequestCode,
                    newIntent,
                    // A list item's template takes the row's fill-in intent (its stopId), so it must be mutable.
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                setPendingIntentTemplate(R.id.stop_list, pendingIntentTemplate)
            }
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Only the view model is told about removed ids; the provider itself keeps no per-widget
        // state here.
        viewModel.onWidgetsDeleted(appWidgetIds.toList())
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "STOPS_WIDGET_UPDATE_REALTIME" -> {
                intent.extras?.let { bundle ->
                    val stopId = bundle.getString("stopId") ?: return@let
                    // If the extra is missing, INVALID_APPWIDGET_ID becomes the cache key and the
                    // view model parameter.
                    val appWidgetId = intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID
                    )

                    // One view model per widget id: the first tap creates it through Koin with
                    // (widget id, list view id) and registers it, and later taps reuse it.
                    val viewModelImpl = viewModelCache.get(appWidgetId) ?: run {
                        val access = inject<StopsServiceViewModel>(StopsServiceViewModel::class.java) {
                            parametersOf(appWidgetId, R.id.stop_list)
                        }
                        viewModelCache.register(appWidgetId, access.value)
                        access.value
                    }

                    // The callback does not stop at the tapped widget; it refreshes every placed
                    // instance of this provider.
                    viewModelImpl.loadStops(stopId = stopId) {
                        // If no AppWidgetManager is available, the callback returns and no widget
                        // is redrawn.
                        val appWidgetManager = AppWidgetManager.getInstance(context) ?: return@loadStops
                        val ids = appWidgetManager.getAppWidgetIds(
                            ComponentName(
                                context,
                                StopsWidget::class.java
                            )
                        )
                        for (id in ids) {
                            // The data URI comes from an intent with no extras, so every widget
                            // gets the same StopWidgetService adapter URI.
                            val intentS = Intent(context, StopWidgetService::class.java).apply {
                                data = this.toUri(Intent.URI_INTENT_SCHEME).toUri()
                            }
                            appWidgetManager.updateAppWidget(
                                id,
                                createRemoteViews(context, R.layout.stops_widget) {
                                    setRemoteAdapter(R.id.stop_list, intentS)
                                }
                            )
                            // This second update rebuilds the full layout and sets the list
                            // adapter back to StopsService.
                            updateWidget(
                                context,
                                appWidgetManager,
                                id,
                            )
                        }
                    }
                }
            }
            else -> {
                // Standard widget broadcasts go through the base class, which dispatches them to
                // onUpdate and onDeleted.
                super.onReceive(context, intent)
            }
        }
    }

    companion object {
        const val defaultRequestCode = 0
    }
}
