/*
 * Base for an app widget configuration screen that reads the widget id from the launching intent
 * and reports the result to the host. A cancelled result is set first, and an intent without a
 * valid id closes the screen at once. Once a subclass calls updateWidgetIds, the listed views are
 * notified of changed data, an OK result carrying the id is returned, and the activity finishes.
 */
package com.ixvolix.commons.widget.base

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import com.ixvolix.commons.locale.LocaleActivity
import kotlin.properties.Delegates
import org.koin.android.ext.android.inject
import widget.WidgetSource

abstract class BaseWidgetConfigurationActivity : LocaleActivity(), WidgetSource {
    /**
     * The notNull delegate throws if this is read before onCreate assigns it.
     */
    var appWidgetId: Int by Delegates.notNull()

    private var widgetIds: List<Int> = emptyList()

    private val appWidgetManager: AppWidgetManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set first, so the result stays cancelled if the user leaves before confirming.
        setResult(RESULT_CANCELED)

        appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    override fun updateWidgetIds(viewIds: List<Int>) {
        widgetIds = viewIds
        val resultValue =
            Intent().apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
        viewIds.forEach { appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, it) }
        setResult(RESULT_OK, resultValue)
        finish()
    }

    /**
     * Size of the list passed to the most recent updateWidgetIds call, or 0 before any call.
     */
    override fun getWidgetCount(): Int = widgetIds.size
}
