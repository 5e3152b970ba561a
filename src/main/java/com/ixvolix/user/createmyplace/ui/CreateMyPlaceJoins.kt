package com.ixvolix.user.createmyplace.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.createplace.AddressColorUi
import app.createplace.AddressIconUi
import app.map2.MapMove
import app.places.api.PlaceProvider
import app.touch.Binders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvolix.commons.binding.lists.GenericListAdapter
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.logic.getIconRes
import com.ixvolix.commons.user.AddressColors
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.transportcommons.locationui.CurrentLocationUiHelper
import kotlinx.coroutines.flow.Flow
import tracking.Event
import tracking.Screen
import tracking.Tracker

// The place screen (CreateMyPlaceFragment, CreateMyPlaceViewModel) and its sheet pieces come from revisions that name
// some members differently: these are this revision's members under the other names, and the few small helpers that
// the screen names and no file holds.

/** The screen's view model, as the sheet pieces ask the fragment for it. */
internal fun CreateMyPlaceFragment.getScreenSpec(): CreateMyPlaceViewModel = screenSpec

/** The place the screen opens with: its navigation argument, through the area's PlaceProvider (UserPlaceProviderImpl). */
internal val PlaceProvider.arguments: MyPlace? get() = userPlace

internal val AddressColors.color: Int get() = argb
internal val AddressColorUi.color: AddressColors get() = addressColor
internal val AddressColorUi.selected: Boolean get() = isSelected
internal val AddressIconUi.selected: Boolean get() = isSelected

internal typealias IconClickListener = AddressIconClickListener
internal typealias ColorClickListener = AddressColorClickListener

/** The selection pin shows as selected while the camera moves. */
internal typealias CameraMoved = MapMove.Move

/** What the screen does with its map when it starts: a new or saved place's point, at a zoom. */
sealed class StartNavigationCommand {
    data class CreateMyPlace(val center: MapLatLng, val zoom: Float) : StartNavigationCommand()
}

internal fun MapView.moveCameraWithoutPadding(center: MapLatLng, zoom: Float) = MapView.animateCameraWithZoom(this, center, zoom, false)
internal fun MapView.moveCamera(center: MapLatLng, zoom: Float) = MapView.animateCameraWithZoom(this, center, zoom, false)
internal fun MapView.onCreate(savedInstanceState: Bundle?, lifecycle: Lifecycle) = initialize(savedInstanceState, lifecycle)
internal fun MapView.onSaveInstanceState(outState: Bundle) = saveMapState(outState)

internal fun CurrentLocationUiHelper.init(map: MapView) = initializeCurrentLocation(map)
internal fun CurrentLocationUiHelper.initButton(button: FloatingActionButton) = setCurrentLocationButton(button)
internal fun CurrentLocationUiHelper.onViewCreated() = checkLocationPermission()

internal fun Tracker.track(event: Event) = onEvent(event)

internal fun Binders.bindText(view: TextView, text: Flow<*>) = with(this) { view.bindText(text) }

/** The fragment's view lifecycle, as the create sheet asks for it. */
internal fun interface ViewLifecycleOwnerProvider {
    fun getLifecycleOwner(): LifecycleOwner
}

internal val Fragment.viewLifecycleOwnerProvider: ViewLifecycleOwnerProvider
    get() = ViewLifecycleOwnerProvider { viewLifecycleOwner }

/** The icon and colour choices of the create sheet (CreatePlaceSheetSetup). */
internal fun CreateMyPlaceFragment.getIconsAdapter() =
    GenericListAdapter(getViewBinding = IconsViewHolderFactory, areItemsSame = IconsDiffCallback, onBind = IconsAdapterBinder(this))

internal fun CreateMyPlaceFragment.getColorsAdapter() =
    GenericListAdapter(getViewBinding = ColorsViewHolderFactory, areItemsSame = ColorsDiffCallback, onBind = ColorsAdapterBinder(this))

// The address search sheet's pieces (SearchDirectionSheetUpdater), under the names it gives them.
internal typealias SearchLeftClick = SearchBackClick
internal typealias SearchRightClick = ClearSearchClick
internal typealias SearchEnterKey = HideKeyboardAction
internal typealias SearchResultsBindingFactory = SearchResultsViewHolderFactory
internal typealias SearchResultsOnBind = SearchResultsBinder
internal typealias SearchScrimClick = NoOpClick
internal typealias PlaceItemClickListener = PlaceClickListener

/** A found address chosen: the place is fetched by its id and becomes the address (SelectPlace). */
internal suspend fun onSelectPlace(screenSpec: CreateMyPlaceViewModel, place: Searchable.Place) =
    screenSpec.selectPlace(screenSpec.coroutineScope, place)

// The saved place's sheet pieces (ChangeToShowDetail3), under the names it gives them.
internal typealias ChangeToShowDetailCollector = ShowDetailAddressCollector
internal typealias ChangeToShowDetailEdit = ShowDetailEditClick
internal typealias ChangeToShowDetailRoute = ShowDetailRouteClick

/** Shows the chosen icon on its colour in [view] (the address pin of the choose-on-the-map sheet). */
internal fun CreateMyPlaceFragment.applyAddressIcon(view: AppCompatImageView, color: AddressColors?, icon: AddressIcon?) =
    with(this) { view.applyAddressIcon(color, icon) }

internal fun Tracker.track(screen: Screen) = onScreen(screen)

/** Saves the place on the screen and goes back (SaveHighlightClickListener). */
internal suspend fun onSaveHighlightPlace(screenSpec: CreateMyPlaceViewModel) = screenSpec.saveHighlightPlace()
