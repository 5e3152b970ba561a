/*
 * Answers each view-factory request with a new StopWidgetViewsFactory built from the application
 * context.
 */
package app.stops.widget

import android.content.Intent
import android.widget.RemoteViewsService

class StopWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return StopWidgetViewsFactory(applicationContext)
    }
}
