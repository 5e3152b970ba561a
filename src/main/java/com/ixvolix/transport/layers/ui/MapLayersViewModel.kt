/*
 * Turns a stored list of enabled layer ids into three fixed rows for the screen and writes the
 * user's changes back. Both layers and layersServices are derived from the one flow returned by
 * the get use case. A click edits the current layers list in place, saves the whole list in a
 * coroutine and then logs an analytics event.
 */
package com.ixvolix.transport.layers.ui

import analytics.events.AnalyticsEvent
import android.graphics.Color
import com.ixvolix.belvotra.R
import com.ixvolix.commons.theming.ThemedColorWrapper
import com.ixvolix.core.utils.TextWrapper
import app.dispatchers.FrontCoroutinesParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import coroutine.lifecycle.ScopedViewModel
import models.LineSummary
import navigation.events.NavigationEvents
import tracking.Tracker
import usecase.UseCase
import usecase.UseCase2

class MapLayersViewModel(
    coroutinesParams: FrontCoroutinesParams,
    val analytics: Tracker,
    val navigator: NavigationEvents,
    getSavedTransportsUseCase: UseCase<Unit, Flow<List<String>>>,
    private val saveTransportsUseCase: UseCase2<List<String>, Unit>
) : ScopedViewModel(coroutinesParams) {

    private val savedTransports = getSavedTransportsUseCase(Unit)

    /**
     * Eager sharing starts collecting as soon as the view model is built. Until the first emission
     * the value is an empty list, so an early click edits that empty list. Each emission replaces
     * the value with a fresh mutable copy.
     */
    val layers: StateFlow<MutableList<String>> = savedTransports
        .map { it.toMutableList() }
        .stateIn(coroutineScope, SharingStarted.Eagerly, mutableListOf())

    /**
     * Rows always come in the same order, and each row's selected flag is whether its id is in the
     * saved list. For example, ["bike_line"] selects only the third row.
     */
    val layersServices = savedTransports
        .mapLatest {
            listOf(
                LineSummary(
                    id = "zbe_area",
                    label = TextWrapper.Resource(R.string.commons_transport_prefs_others_zbe),
                    icon = R.drawable.ic_logo_zbe,
                    tintColor = ThemedColorWrapper.Resource(R.color.red, R.color.red),
                    backgroundColor = ThemedColorWrapper.Literal(Color.WHITE, Color.WHITE),
                    selected = it.contains("zbe_area")
                ),
                LineSummary(
                    id = "satellite_type",
                    label = TextWrapper.Resource(R.string.commons_transport_prefs_others_satellite),
                    icon = R.drawable.ic_satellite,
                    tintColor = null,
                    backgroundColor = null,
                    selected = it.contains("satellite_type")
                ),
                LineSummary(
                    id = "bike_line",
                    label = TextWrapper.Resource(R.string.commons_transport_prefs_others_pedalable_network),
                    icon = R.drawable.ic_bike_viewer,
                    tintColor = ThemedColorWrapper.Resource(R.color.basic_dark, R.color.basic_light),
                    backgroundColor = null,
                    selected = it.contains("bike_line")
                )
            )
        }

    fun onLayerClicked(id: String, selected: Boolean) {
        // The StateFlow does not emit for an in-place change. add appends even if the id is
        // already present, and remove drops only the first match.
        if (selected) layers.value.add(id)
        else layers.value.remove(id)
        // The whole current list is saved, not just the changed id.
        coroutineScope.launch {
            saveTransportsUseCase(layers.value)
        }
        // The event is sent right after the save is launched, without waiting for the save to
        // finish.
        analytics.onEvent(AnalyticsEvent.MapLayersSelection(slug = id, isSelected = selected))
    }

}
