package com.ixvolix.widget.configuration.ui

import android.content.res.Resources
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.RecyclerView
import app.stops.CheckedStopLine
import app.touch.Binders
import app.touch.ListBinders
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.core.utils.TextWrapper
import kotlinx.coroutines.flow.Flow
import usecase.UseCase
import usecase.UseCase2

// Joins the widget's configuration screen (U17) to this revision: the names its fragment and view model call here.

internal fun <P, R> UseCase<P, R>.execute(params: P): R = invoke(params)
internal suspend fun <P, R> UseCase2<P, R>.execute(params: P): R = invoke(params)

/** A line row's key at a stop: the line's id and the direction's headsign. */
internal object SlugsAndIconsCache {
    fun buildManagementId(slug: String, directionId: String?): String = "${slug}_$directionId"

    /** The line's name for its row (its id; the row shows the headsign). */
    fun getIconsAndColorsForServiceSlug(slug: Slug): Pair<String, Slug>? = slug.value to slug
}

internal object SelectionHelperUtils {
    fun isLineChecked(managementId: String, stopId: String, selectedStopsWithLines: List<CheckedStopLine>): Boolean =
        selectedStopsWithLines.any { it.id == managementId && it.stopId == stopId }
}

/** The stops list, bound to the fragment's view lifecycle as BaseFragment binds lists. */
internal fun <T> RecyclerView.bindLinearItemsDefault(items: Flow<List<T>>, adapter: GenericListAdapter<T, *>) =
    ListBinders.bindLinearItemsDefault(findFragment<BaseFragment>(), this, items, adapter)

/** A stop's lines, shown once (a list of the bound stop). */
internal fun <T> RecyclerView.bindFragmentItems(items: List<T>?, adapter: GenericListAdapter<T, *>) =
    Binders.BinderDefaults.bindStaticItems(this, items.orEmpty(), adapter, vertical = true, reverseLayout = false)

// StopUi's texts, icon and colour may be absent.
internal fun TextWrapper?.resolve(resources: Resources): String = this?.resolve(resources).orEmpty()
internal fun ThemedIcon?.resolve(resources: Resources): String? = this?.resolve(resources)
internal fun ThemedColor?.resolve(resources: Resources): Int? = this?.resolve(resources)
