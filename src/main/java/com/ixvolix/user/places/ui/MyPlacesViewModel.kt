/*
 * Drives a four-slot "my places" screen with a rearrange mode. Stored places are merged with a
 * pending save list, and four display items are built from the result once a short entry delay has
 * passed. The edit flag and the edited id order live in SavedStateHandle. toggleEditing seeds that
 * order from the stored positions before edit mode turns on. onSaveClicked shows the new order at
 * once while the save runs, then hands back to stored data.
 */
package com.ixvolix.user.places.ui

import tracking.Tracker
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.commons.ui.autoSaveFlow
import com.ixvolix.core.utils.TextWrapper
import app.dispatchers.FrontCoroutinesParams
import directions.NavigationDirection
import events.AnalyticsEvent
import items.MyPlaceItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import app.favorites2.FavoriteAddress
import usecase.UseCase2 as SuspendUseCase
import usecase.UseCase
import coroutine.lifecycle.ScopedViewModel

class MyPlacesViewModel(
    state: SavedStateHandle,
    private val analytics: Tracker,
    val navigator: NavigationEvents,
    val createMyPlaceDirections: (MyPlace) -> NavigationDirection,
    coroutinesParams: FrontCoroutinesParams,
    getMyPlacesUseCase: UseCase<Unit, Flow<List<FavoriteAddress>>>,
    private val saveMyPlacesUseCase: SuspendUseCase<List<FavoriteAddress>, Unit>,
    initMyPlacesUseCase: SuspendUseCase<Unit, Unit>,
) : ScopedViewModel(coroutinesParams) {

    init {
        coroutineScope.launch {
            // This runs in the scope's coroutine, and nothing below waits for it before building
            // the place flows.
            initMyPlacesUseCase.invoke(Unit)
        }
    }

    /**
     * While this list is not empty, it replaces the stored places, so a chosen order shows before
     * the store reports it.
     */
    private val savingPlaces = MutableStateFlow(emptyList<FavoriteAddress>())

    /**
     * Stored [A,B,C,D] and saving [B,A,C,D] give [B,A,C,D] until saving is cleared. Eager start
     * keeps .value current for sortedPlaceIds.
     */
    private val savedPlaces = getMyPlacesUseCase.invoke(Unit).combine(savingPlaces) { places, saving ->
        if (saving.isNotEmpty()) saving else places
    }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * This is true when at least one place has coordinates, and false for an empty list.
     */
    val hasAnyPlaceSet = savedPlaces.map { places ->
        places.any { !it.hasMissingCoordinates() }
    }

    /**
     * These keys restore edit mode and its order after the saved state is recreated.
     */
    val editedIds = state.autoSaveFlow(coroutineScope, "myPlaces_editedIds_key", emptyList<Int>())
    private val isEditing = state.autoSaveFlow(coroutineScope, "myPlaces_isEditing_key", false)

    val isEditingState = isEditing.asStateFlow()

    val editLabelResource = isEditing.map { editing ->
        if (editing) R.string.user_my_places_cancel else R.string.user_my_places_rearrange
    }

    /**
     * In edit mode, the slots follow the ids in editedIds; otherwise they follow each place's
     * position field. Before the entry flow emits true, or with fewer than four places, this is an
     * empty list.
     */
    val myPlaces =
        combine(isEditing, savedPlaces, editedIds, flow {
            // Places are shown only once this emits true.
            emit(false)
            kotlinx.coroutines.delay(200)
            emit(true)
        }) { editing, places, ids, entryDone ->
            if (!entryDone || places.size < 4) return@combine emptyList<MyPlaceItem>()
            (0..3).map { position ->
                val place = if (editing) {
                    places.first { it.id == ids.getOrNull(position) }
                } else {
                    places.first { it.position == position }
                }
                MyPlaceItem(
                    id = place.id,
                    title = if (!place.hasMissingCoordinates()) TextWrapper.Literal(place.name) else TextWrapper.Resource(
                        R.string.user_my_places_placeholder_title,
                        place.position + 1
                    ),
                    subtitle = if (!place.hasMissingCoordinates()) TextWrapper.Literal(place.address) else TextWrapper.Resource(
                        R.string.user_my_places_placeholder_subtitle
                    ),
                    icon = place.icon.toIconRes(),
                    color = place.color,
                    position = place.position,
                    latitude = place.latitude,
                    longitude = place.longitude,
                    isMissing = place.hasMissingCoordinates(),
                    isEditing = editing,
                )
            }
        }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Enabled only while editing with a changed order; for example, edited [7,3,5,9] against
     * stored [3,7,5,9] enables it.
     */
    val saveEnable = combine(isEditing, savedPlaces, editedIds) { editing, places, ids ->
        editing && places.isNotEmpty() && ids != sortedPlaceIds()
    }

    /**
     * This reads the ids in position order 0 to 3 from the current savedPlaces value.
     */
    fun sortedPlaceIds(): List<Int> = (0..3).map { position ->
        savedPlaces.value.first { it.position == position }.id
    }

    fun toggleEditing() {
        // Entering edit mode resets editedIds to the stored order and logs the event. Leaving only
        // flips the flag.
        if (!isEditing.value) {
            editedIds.value = sortedPlaceIds()
            analytics.onEvent(AnalyticsEvent.MyPlaces.REARRANGE)
        }
        isEditing.value = !isEditing.value
    }

    fun onSaveClicked(finalOrder: List<FavoriteAddress>) {
        coroutineScope.launch {
            // This is set before the save so the list shows finalOrder at once. It is cleared
            // after the save and a 50 ms pause, so the stored data shows again.
            savingPlaces.value = finalOrder
            saveMyPlacesUseCase.invoke(finalOrder)
            delay(50)
            savingPlaces.value = emptyList()
        }
    }


    // What My places (MyPlacesFragment) reads, by the names it uses.

    val displayedPlaces get() = myPlaces
    /**
     * This includes any pending save list, not only the stored data.
     */
    val myPlacesState: StateFlow<List<FavoriteAddress>> get() = savedPlaces
    val saveEnabled get() = saveEnable
}
