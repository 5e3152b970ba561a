/*
 * Shows a public transport stop on a map, with one marker per stop access and a Compose bottom
 * sheet for the stop's details and favorite toggle. Each Markers state from the view model's
 * stopInfo is expanded into access markers, drawn with the stop markers and followed by a camera
 * move. A tap on an access marker writes it to markerSelection, and a per-state selection observer
 * redraws the map and focuses the selected access. The mapView field is the shared map handle: it
 * is set at the end of onViewCreated and cleared in onDestroyView, so every map call goes through
 * a null-safe call.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.transport.detail.ui.toText
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.updateLayoutParams
import extensions.viewBinding
import com.ixvolix.belvotra.R
import com.ixvolix.commons.analytics.FavoriteClickFrom
import com.ixvolix.commons.binding.binders.observe
import com.ixvolix.commons.binding.setDebouncedClickListener as bindClick
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.attachLinearLayoutBottomSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.setSheetContent
import com.ixvolix.commons.utils.applyDefaultInsets as doOnApplyWindowInsets
import com.ixvolix.compose.AmbTheme
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.transport.databinding.FragmentPublicServiceDetailBinding
import com.ixvolix.transport.databinding.LayoutInfoWindowAccessBinding
import com.ixvolix.transport.detail.ui.bottomsheet.StopDetailBottomSheet
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.utils.toMapMarker
import app.transport.StopDetailViewModelFactoryParams as PublicServiceDetailState
import app.stop.Identifiable
import com.ixvolix.commons.transport.StopId
import app.stop.SheetPaddingListener
import analytics.events.AnalyticsEvent
import favorites.FavoriteHelper
import favorites.FavoritesAnalytics
import app.map.InfoWindowAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import com.ixvolix.transportcommons.locationui.CurrentLocationUiHelper as LocationHelper
import app.map2.MapDrawables
import app.map2.MapVisibleRegion
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.map.markers.MapMarkersState as StopsState
import tracking.Tracker as AnalyticsTracker
import kotlin.math.roundToInt

class PublicServiceDetailFragment : BaseFragment(R.layout.fragment_public_service_detail) {

    private val binding by viewBinding(FragmentPublicServiceDetailBinding::bind)

    /**
     * The id from this injected object becomes the StopId that the view model is created with.
     */
    private val stopDetailArgs: Identifiable by inject {
        parametersOf(this@PublicServiceDetailFragment)
    }

    /**
     * Holds the last window insets from the back button's insets callback, and stays NONE until
     * that callback first runs.
     */
    private var windowInsets: Insets = Insets.NONE

    private val tracker: AnalyticsTracker by inject()

    /**
     * Each flow in the state starts empty, false or with a default visible region, so the screen's
     * data comes from the view model rather than from this fragment.
     */
    val viewModel: PublicServiceDetailViewModelWrapper by viewModel {
        parametersOf(
            PublicServiceDetailState(
                StopId(stopDetailArgs.id),
                MutableStateFlow(null),
                MutableStateFlow(MapVisibleRegion()),
                MutableStateFlow(false),
                ComingFromSubscreen.Other
            ),
            MutableStateFlow(null)
        )
    }

    override val screenSpec get() = viewModel

    private val analytics: FavoritesAnalytics by inject()

    /**
     * The fragment and the view model are passed in, so first use in onViewCreated also creates
     * the view model if nothing has done so yet.
     */
    private val currentLocationUiHelper: LocationHelper by inject {
        parametersOf(this@PublicServiceDetailFragment, viewModel)
    }

    private val favoriteUiHelper: FavoriteHelper by inject { parametersOf(this@PublicServiceDetailFragment) }

    /**
     * Read again from the sheet's layout params on each access; the cast throws ClassCastException
     * unless the layout gives the sheet a MultiPositionSheetBehavior.
     */
    private val bottomSheetBehavior: MultiPositionSheetBehavior<View>
        get() {
            val sheet: View = binding.bottomSheet.bottomSheetRoot
            @Suppress("UNCHECKED_CAST")
            return (sheet.layoutParams as CoordinatorLayout.LayoutParams)
                .behavior as MultiPositionSheetBehavior<View>
        }

    private var mapView: MapView? = null

    /**
     * Observer of viewModel.selectedAccess for the latest Markers state, kept so the next state
     * can cancel it.
     */
    private var selectionJob: Job? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference makes the later save-state and low-memory callbacks do nothing
        // once the view is gone.
        mapView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.saveMapState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding

        observe(viewModel.favoriteUi()) { favoriteUi ->
            analytics.trackScreenView(favoriteUi.screenName, favoriteUi.analyticsValues)
        }

        val detailBottomSheetBehavior = bottomSheetBehavior
        // The padding listener gets every sheet offset change, so it can adjust content as the
        // sheet moves.
        detailBottomSheetBehavior.addOffsetCallback(SheetPaddingListener(this, binding))


        binding.locationButton.attachLinearLayoutBottomSheetBehavior(detailBottomSheetBehavior)

        // Any stopInfo state other than Markers is ignored, so the map keeps its last content.
        observe(viewModel.stopInfo) { stopInfo ->
            if (stopInfo is StopsState.Markers) {
                val markers = stopInfo.createMarkers(null) //normal markers
                // Each Loaded state replaces the selection observer with one that closes over that
                // state's stops.
                selectionJob?.cancel()
                selectionJob = viewModel.selectedAccess.observe(viewLifecycleOwner) { selected ->
                    val selectedItem = selected
                        ?.let {
                            it.toMapMarker(it.id)
                        }
                    val selectedItemId = selected?.id.orEmpty()

                    // Same expansion as the normal markers, but the access whose id matches the
                    // selection is built as selected.
                    val selectedMarker = stopInfo.createMarkers(selectedItemId)
                    // A null selection leaves the map as drawn; a selection redraws all markers
                    // and moves the camera to the selected access alone.
                    selectedItem?.let {
                        updateMapContent(selectedMarker + stopInfo.markers, stopInfo.markers.toSet())
                        focusOnMarker(binding, greenMarker = listOf(it))
                    }
                }
                updateMapContent(markers + stopInfo.markers, useCasePublicService = stopInfo.markers.toSet())
                focusOnMarker(binding, stopInfo.markers)
            }
        }
        observe(viewModel.mapConfiguration) {
            binding.map.setMapConfiguration(it)
        }

        // Only taps on access markers change the selection, so tapping a stop marker leaves it as
        // it was.
        binding.map.setOnMapMarkerClickListener { marker ->
            if (marker.tag is StopAccessModel) {
                viewModel.markerSelection.value = marker.tag as StopAccessModel
            }
        }

        binding.map.setOnInfoWindowShowListener { mapMarker, viewBinding ->
            val data = mapMarker.tag
            if (data is StopAccessModel) {
                val infoBinding = viewBinding as LayoutInfoWindowAccessBinding
                infoBinding.accessName.text = data.name
                // The infoBinding cast holds only because the adapter set below inflates this same
                // binding type.
                infoBinding.accessType.text = data.type.toText().resolve(resources)
                // Icon picked by the access type's position: first elevator, second stairs
                val icon = when (data.type.ordinal) {
                    0 -> R.drawable.ic_elevator
                    1 -> R.drawable.ic_stairs
                    else -> throw NoWhenBranchMatchedException()
                }
                infoBinding.accessType.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                infoBinding.root
            } else {
                // Returning null shows no custom content for markers that are not accesses.
                null
            }
        }

        binding.map.setCustomInfoWindowAdapter(
            InfoWindowAdapter(LayoutInfoWindowAccessBinding::inflate, requireContext())
        )

        with(binding) {
            // Back Button
            backButton.bindClick { viewModel.onBackClicked() }

            // The insets also set the sheet's bottom inset and full-screen top, so the sheet stays
            // clear of the system bars.
            backButton.doOnApplyWindowInsets { view, _, insets ->
                windowInsets = insets
                bottomSheetBehavior.bottomInset = windowInsets.bottom
                bottomSheetBehavior.fullScreenTop = windowInsets.top
                // Only the dimension is rounded, because insets.top is already an Int: a top inset
                // of 24 px and a 16.4 px margin give 24 + 16 = 40.
                val iconMarginTop =
                    insets.top + resources.getDimension(R.dimen.back_button_top_margin)
                    .roundToInt()
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(leftMargin, iconMarginTop, rightMargin, bottomMargin)
                }
            }

            // The favorite state is collected inside the composable, so the sheet recomposes when
            // the view model's favorite flow emits.
            binding.bottomSheet.bottomSheetRoot.setSheetContent { onNewPeakSize, _ ->
                val isFavorite = viewModel.observeIsFavorite().collectAsState()
                AmbTheme {
                    StopDetailBottomSheet(
                        viewModel,
                        true,
                        {
                            analytics.toggleFavorite(favoriteUiHelper.favoriteRequest(analytics), false)
                            // The value collected at click time is negated, so true means the stop
                            // is being added, and only an add sends the general add-favorite
                            // event.
                            val adding = !isFavorite.value
                            viewModel.isFavorite.value = adding
                            if (adding) tracker.onEvent(AnalyticsEvent.GeneralAddFavorite(FavoriteClickFrom.Stop))
                        },
                        { favoriteUi ->
                            analytics.onFavoriteUiClick(favoriteUi.screenName, favoriteUi.analyticsValues)
                        },
                        onNewPeakSize
                    )
                }
            }

            // Maps config
            currentLocationUiHelper.initializeCurrentLocation(map)
            currentLocationUiHelper.setCurrentLocationButton(locationButton)
            currentLocationUiHelper.checkLocationPermission()
            locationButton.bindClick { currentLocationUiHelper.requestLocationPermission() }
        }

        // The camera is moved to the default point before the map is initialized with any saved
        // state and the view lifecycle.
        mapView = binding.map
        mapView?.let { MapView.animateCameraWithZoom(it,
            MapLatLng(
                DEFAULT_LATITUDE,
                DEFAULT_LONGITUDE
            ),
            DEFAULT_ZOOM
        ) }
        mapView?.initialize(savedInstanceState, viewLifecycleOwner.lifecycle)
    }

    /**
     * Each stop marker's tag must be a Stop, or the cast throws; two stops with three and one
     * accesses give four access markers, each told which id is selected.
     */
    private fun StopsState.Markers.createMarkers(
        selected: String?
    ) = markers.flatMap {
        val stop = it.tag as Stop
        stop.accesses.map {
            it.toMapMarker(selected)
        }
    }

    /**
     * The drawables are replaced before the selected set is applied, and with no map view both
     * calls do nothing.
     */
    private fun updateMapContent(
        markers: List<MapMarker>,
        useCasePublicService: Set<MapMarker>
    ) {
        mapView?.setMapDrawables(
            MapDrawables(markers)
        )
        mapView?.setSelectedMarkers(useCasePublicService)
    }

    /**
     * With a selection, the camera goes to the marker in the list with the selected id, and stays
     * put if none matches; without one it goes to the first marker, and an empty list does
     * nothing.
     */
    private fun focusOnMarker(b: FragmentPublicServiceDetailBinding, greenMarker: List<MapMarker>) {
        val selectedMarkerId = viewModel.selectedAccess.value
        if (selectedMarkerId != null) {
            val selected = greenMarker.find { it.id == selectedMarkerId.id }
            selected?.let {
                MapView.animateCameraTo(b.map, it.position, false)
            }
        } else {
            greenMarker.firstOrNull()?.let {
                MapView.animateCameraTo(b.map, it.position, false)
            }
        }
    }

    /**
     * Camera position and zoom used when the map is set up, before any stop data moves the camera.
     */
    companion object {
        private const val DEFAULT_LATITUDE = 41.38702
        private const val DEFAULT_LONGITUDE = 2.170043
        private const val DEFAULT_ZOOM = 16f
    }
}
