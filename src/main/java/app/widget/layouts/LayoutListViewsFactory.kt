/*
 * Base for widget list factories that build rows only from an allowed layout list. That list is
 * read by casting the instance to StopsServiceViewsFactory, and its size also sets the view type
 * count.
 */
package app.widget.layouts

import android.content.Context
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.annotation.LayoutRes
import com.ixvolix.commons.widget.createRemoteViews
import com.ixvolix.widget.stopsservice.ui.StopsServiceViewsFactory

abstract class LayoutListViewsFactory(val context: Context) :
    RemoteViewsService.RemoteViewsFactory {

    /**
     * Throws IllegalArgumentException for an id that is not in layouts, which keeps every built
     * row on a layout counted by getViewTypeCount. For example, with three listed layouts the
     * count is three. The cast requires the instance to be a StopsServiceViewsFactory.
     */
    fun createLayout(
        @LayoutRes id: Int,
        block: RemoteViews.() -> Unit
    ): RemoteViews {
        // The list of allowed layouts is held by the stops service factory
        require((this as StopsServiceViewsFactory).layouts.contains(id)) { "Layout with id = $id not found in layouts list. Have you forgotten to add it?" }
        return createRemoteViews(context, id, block)
    }

    final override fun getViewTypeCount(): Int {
        return (this as StopsServiceViewsFactory).layouts.size
    }

    final override fun hasStableIds(): Boolean {
        return true
    }
}
