/*
 * Builds a transit line's detail screen: a map of stops, trip routes and a service location, plus
 * a composable bottom sheet. View model flows drive the screen: each uiState emission rebuilds
 * every map marker and polyline, selectedStopRealTimes fills in the stop info window, and
 * mapConfiguration and mapBounds move the map and its camera. The info window binding is cached
 * when a window opens, so later real-time updates can write into it. Listeners and observers are
 * registered first and the map is initialized last, and the map and binding references are cleared
 * in onDestroyView.
 */
package com.ixvolix.transport.line.ui

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.ixvolix.belvotra.R
import com.ixvolix.commons.analytics.FavoriteClickFrom
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.binding.setVisible
import com.ixvolix.commons.transport.getAnimatedRealtimeIcon as animatedRealTimeIcon
import com.ixvolix.commons.transport.realTimeIcon
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.ui.bottomsheet.setSheetContent as inflateComposable
import com.ixvolix.commons.ui.bottomsheet.attachLinearLayoutBottomSheetBehavior as trackPeekSize
import com.ixvolix.commons.utils.applyDefaultInsets
import com.ixvolix.commons.utils.withContextIfAdded
import com.ixvolix.compose.AmbTheme
import com.ixvolix.map.wrapper.models.MapIconSize
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPolyline
import com.ixvolix.map.wrapper.models.MapThemedColor
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.map.wrapper.models.MarkerIconKey
import com.ixvolix.map.wrapper.models.MarkerShape
import com.ixvolix.map.wrapper.ui.MapView
import com.ixvolix.transport.databinding.FragmentLineDetailBinding
import com.ixvolix.transport.databinding.LayoutInfoWindowLineStopBinding
import com.ixvolix.transport.line.ui.bottomsheet.LineDetailBottomSheet
import analytics.events.AnalyticsEvent
import favorites.FavoriteUiHelper
import favorites.FavoritesAnalytics as FavoritesView
import app.map.InfoWindowAdapter as BindingInfoWindowAdapter
import kotlinx.coroutines.flow.filterNotNull
import linedetail.LineDetailSheetCallback
import linedetail.LineDetailTexts
import com.ixvolix.transportcommons.locationui.CurrentLocationUiHelper
import app.map2.MapDrawables
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import tracking.Tracker
import uiutils.resolveThemeColor
import uiutils.toDp
import extensions.viewBinding
import kotlin.math.roundToInt

/**
 * Uses fragment_line_detail as its layout, which must contain a map, a back button, a location
 * button and a bottom sheet root whose CoordinatorLayout behavior is a MultiPositionSheetBehavior.
 */
class LineDetailFragment : BaseFragment(R.layout.fragment_line_detail) {

    internal val binding by viewBinding(FragmentLineDetailBinding::bind)
    
    /**
     * Injected with this fragment as its parameter; its title, footer and body are passed to the
     * view model, and a non-empty footer also expands the sheet when the view is created.
     */
    private val lineDetailNavArgs: LineDetailTexts by inject { parametersOf(this) }
    /**
     * The view model receives the line id, the selected stop and its trip's headsign resolved from
     * lineDetailNavArgs, which is built with this fragment as its parameter.
     */
    val viewModel: LineDetailViewModel by stateViewModel {
        // Empty footer and body strings become null, so the view model gets null instead of "".
        lineDetailNavArgs.run {
            parametersOf(
                title,
                footer.ifEmpty { null },
                body.ifEmpty { null }
            )
        }
    }
    /**
     * The view model itself serves as the screen spec.
     */
    override val screenSpec get() = viewModel

    private val tracker: Tracker by inject()
    private val currentLocationUiHelper: CurrentLocationUiHelper by inject { parametersOf(this, viewModel) }
    private val favoriteUiHelper: FavoriteUiHelper by inject { parametersOf(this) }
    private val favoritesView: FavoritesView by inject()
    private var mapView: MapView? = null
    private var infoWindowBinding: LayoutInfoWindowLineStopBinding? = null
    private var windowInsets: Insets = Insets.NONE

    /**
     * Reads the behavior from the sheet root's layout params each time it is called; the cast
     * throws if the layout declares any other behavior.
     */
    private fun getBottomSheetBehavior(): MultiPositionSheetBehavior<*> {
        val params = binding.bottomSheet.bottomSheetRoot.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
        @Suppress("UNCHECKED_CAST")
        return params.behavior as MultiPositionSheetBehavior<*>
    }

    /**
     * Drops the view-scoped references so the fragment keeps nothing from a destroyed view; later
     * calls through mapView are then skipped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView = null
        infoWindowBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Map state goes into the same bundle that initialize receives as savedInstanceState on
        // re-creation.
        mapView?.saveMapState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Advances the generated view id counter
        repeat(5000) {
            ViewCompat.generateViewId()
        }

        // If selectedIndex is outside state.trips, the emission is ignored and the map keeps its
        // previous drawables.
        observe(viewModel.uiState) { state ->
            val trips = state.trips.getOrNull(state.selectedIndex) ?: return@observe
            // Combines the optional service location marker, one marker per stop and one polyline
            // per trip. Each polyline uses the trip's shape from state.shapes, falling back to
            // defaultRouteMapPoints, and the selected trip is drawn in the line color at zIndex
            // 500 while the others are grey at 0.
            val mapDrawables = MapDrawables(
                markers = listOfNotNull(
                    state.serviceLocation?.let { location ->
                        MapMarker(
                            id = "service_location",
                            position = location,
                            markerKey = MarkerIconKey.Compound(
                                icon = MapThemedIcon.Resource(state.serviceIcon),
                                iconColor = context?.let {
                                    // Surface color with an alpha of 178 out of 255; with no
                                    // context the icon color is null.
                                    ColorUtils.setAlphaComponent(it.resolveThemeColor(R.attr.colorSurface), 178)
                                },
                                size = MapIconSize.Resource(R.dimen.map_transport_location_icon_size),
                                backgroundColor = MapThemedColor(
                                    ResourcesCompat.getColor(resources, R.color.map_transport_icon_background, null),
                                    ResourcesCompat.getColor(resources, R.color.map_transport_icon_background, null)
                                ),
                                shape = MarkerShape.CIRCLE,
                            ),
                            zIndex = 1500f,
                        )
                    }
                ) + state.stops.values.map {
                    // Each stop marker carries its LineDetailMapStop as tag, which the click and
                    // info window listeners read back.
                    MapMarker(
                            id = it.stop.stopId,
                            position = MapLatLng(
                                    it.stop.latitude,
                                    it.stop.longitude
                            ),
                            markerKey = if (it.isSelected) {
                                // The selected check comes first, so a selected origin or
                                // destination stop shows the selected icon instead of its circle
                                // or square.
                                MarkerIconKey.Resource(
                                    icon = MapThemedIcon.Resource(R.drawable.line_detail_stop_circle_selected),
                                    size = MapIconSize.Resource(R.dimen.line_detail_route_circle_size_selected_marker),
                                )
                            } else {
                                // First and last stops of the selected trip define the origin and
                                // destination; for an empty trip both are null and no stop
                                // matches.
                                val first = trips.stops.firstOrNull()
                                val last = trips.stops.lastOrNull()
                                when {
                                    // Origin uses the circle drawable with a line-colored stroke;
                                    // mutate keeps the stroke change off other users of the same
                                    // drawable resource.
                                    first?.stopId == it.stop.stopId -> MarkerIconKey.RawDrawable(
                                        size = MapIconSize.Resource(R.dimen.line_detail_route_circle_size_origin_marker),
                                        false,
                                        drawable = ResourcesCompat.getDrawable(
                                            resources, R.drawable.line_detail_stop_circle_selected, null
                                        )?.mutate()?.apply {
                                            // If the drawable is not a GradientDrawable, no stroke
                                            // is applied and it is shown as loaded.
                                            val stroke = 1.toDp(resources)
                                            (this as? GradientDrawable)?.apply { setStroke(stroke, state.lineColor) }
                                        },
                                    )
                                    // Destination is checked after origin, so a one-stop trip
                                    // shows only the origin circle.
                                    last?.stopId == it.stop.stopId -> MarkerIconKey.RawDrawable(
                                        size = MapIconSize.Resource(R.dimen.line_detail_route_circle_size_origin_marker),
                                        false,
                                        drawable = ResourcesCompat.getDrawable(
                                            resources, R.drawable.line_detail_stop_square_selected, null
                                        )?.mutate()?.apply {
                                            val stroke = 1.toDp(resources)
                                            (this as? GradientDrawable)?.apply { setStroke(stroke, state.lineColor) }
                                        },
                                    )
                                    else -> MarkerIconKey.Compound(
                                        backgroundColor = if (trips.stops.contains(it.stop) && it.tripHeadsign == trips.tripHeadsign) {
                                            // A stop gets the line color only if it is in the
                                            // selected trip and its headsign matches the trip's; a
                                            // stop listed with another headsign is grey.
                                            MapThemedColor(
                                                    lightColor = state.lineColor,
                                                    darkColor = state.lineColor
                                            )
                                        } else {
                                            MapThemedColor(
                                                    lightColor = ResourcesCompat.getColor(resources, R.color.line_not_selected, null),
                                                    darkColor = ResourcesCompat.getColor(resources, R.color.line_not_selected, null)
                                            )
                                        },
                                        shape = MarkerShape.CIRCLE,
                                    )
                                }
                            },
                            zIndex = when {
                                // Example: for a selected trip A, B, C, stops A and C get 1000, B
                                // gets 500 if its headsign matches, and a stop of another trip
                                // gets 0. The service location's 1500 keeps it above all of them.
                                trips.stops.firstOrNull()?.stopId == it.stop.stopId -> 1000f
                                trips.stops.lastOrNull()?.stopId == it.stop.stopId -> 1000f
                                trips.stops.contains(it.stop) && it.tripHeadsign == trips.tripHeadsign -> 500f
                                else -> 0f
                            },
                            showInfoWindow = it.isSelected,
                            tag = it,
                            anchorHorizontal = 0.5f,
                            anchorVertical = 0.5f,
                    )
                },
                polylines = state.trips.mapIndexed { tripIndex, trips ->
                    MapPolyline(
                        points = (state.shapes?.get(trips.shapeId.value) ?: trips.defaultRouteMapPoints).toMutableList(),
                        width = resources.getDimension(R.dimen.map_line_width),
                        color = if (tripIndex == state.selectedIndex) state.lineColor else ResourcesCompat.getColor(resources, R.color.line_not_selected, null),
                        zIndex = if (tripIndex == state.selectedIndex) 500f else 0f,
                    )
                },
            )
            // Replaces the whole marker and polyline set on each emission.
            binding.map.setMapDrawables(mapDrawables)
        }

        // The adapter is only set if a context is present; otherwise the map's default info window
        // is used.
        context?.let {
            binding.map.setCustomInfoWindowAdapter(
                BindingInfoWindowAdapter(LayoutInfoWindowLineStopBinding::inflate, it)
            )
        }
        // Caches the inflated binding so the real-time observer can later fill in arrival times,
        // then returns its root as the window view.
        binding.map.setOnInfoWindowShowListener { mapMarker, viewBinding ->
            (viewBinding as? LayoutInfoWindowLineStopBinding)?.let { infoBinding ->
                infoWindowBinding = infoBinding
                (mapMarker.tag as? LineDetailMapStop)?.stop?.let { stop ->
                    infoBinding.stopName.text = stop.name
                    // Fragment.resources throws when the fragment is detached, so context is
                    // checked first and the code text falls back to empty.
                    infoBinding.stopCode.text = if (context != null) {
                        resources.getString(R.string.transport_bus_stop_number, stop.code)
                    } else {
                        ""
                    }
                    // A blank stop code hides the code line.
                    infoBinding.stopCode.setVisible(stop.code.isNotBlank())
                }
                infoBinding.root
            }
        }
        // Null emissions are dropped, and nothing happens until an info window has been shown and
        // cached.
        observe(viewModel.selectedStopRealTimes.filterNotNull()) { realTimes ->
            infoWindowBinding?.let { infoBinding ->
                withContextIfAdded { context ->
                    val first = realTimes.firstTime?.resolve(context.resources).orEmpty()
                    val second = realTimes.secondTime?.resolve(context.resources).orEmpty()
                    // Real-time arrivals use the mid-contrast color; scheduled ones use the
                    // lowest-contrast color and get no trailing icon.
                    val textColorAttr = if (realTimes.isRealTime) {
                        R.attr.onBackgroundMidContrast
                    } else {
                        R.attr.onBackgroundLowestContrast
                    }
                    val realTimeDrawable = if (realTimes.isRealTime) realTimeIcon(resources) else null
                    infoBinding.firstRealTime.text = first
                    // An empty time string hides its text view.
                    infoBinding.firstRealTime.setVisible(first.isNotEmpty())
                    infoBinding.firstRealTime.setTextColor(context.resolveThemeColor(textColorAttr))
                    infoBinding.firstRealTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, realTimeDrawable, null)
                    infoBinding.secondRealTime.text = second
                    infoBinding.secondRealTime.setVisible(second.isNotEmpty())
                    // The lambda passed to the animated icon refreshes the info window whenever
                    // that helper calls it.
                    val animatedIcon = animatedRealTimeIcon(context.resources) {
                        binding.map.refreshInfoWindow()
                    }
                    infoBinding.firstRealTimeIcon.setImageDrawable(if (realTimes.isRealTime) animatedIcon else null)
                    // Refreshes the window once so the new texts and icons show.
                    binding.map.refreshInfoWindow()
                }
            }
        }
        // Only markers tagged with a LineDetailMapStop reach the view model; the service location
        // marker has a String id and no such tag.
        binding.map.setOnMapMarkerClickListener { marker ->
            (marker.tag as? LineDetailMapStop)?.let { viewModel.onStopClicked(it) }
        }
        observe(viewModel.mapConfiguration) {
            binding.map.setMapConfiguration(it)
        }
        // Empty coordinate lists are ignored; otherwise the camera fits all coordinates with
        // line_detail_bounds_padding pixels around them.
        observe(viewModel.mapBounds) { coordinates ->
            if (coordinates.isNotEmpty()) {
                withContextIfAdded { context ->
                    binding.map.animateCameraToBounds(
                        coordinates = coordinates,
                        padding = context.resources.getDimensionPixelSize(R.dimen.line_detail_bounds_padding),
                    )
                }
            }
        }

        val bottomSheetBehavior = getBottomSheetBehavior()
        // The callback gets this fragment and the binding and is notified of sheet offset changes.
        bottomSheetBehavior.addOffsetCallback(LineDetailSheetCallback(this, binding))

        // Ties the location button to the sheet behavior through trackPeekSize.
        binding.locationButton.trackPeekSize(bottomSheetBehavior)

        binding.backButton.setDebouncedClickListener { viewModel.navigator.navigateBack() }
        // On each inset change, the bottom and top insets go to the sheet behavior, and the back
        // button's top margin is set to the top inset plus back_button_top_margin rounded.
        // Example: top inset 63 px and 16.4 px dimen give 79 px; the other margins are kept.
        binding.backButton.applyDefaultInsets { view, _, insets ->
            windowInsets = insets
            getBottomSheetBehavior().bottomInset = insets.bottom
            getBottomSheetBehavior().fullScreenTop = insets.top
            val topMargin = insets.top + resources.getDimension(R.dimen.back_button_top_margin).roundToInt()
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            }
        }
        // Null states are skipped, so the favorite view only ever receives a concrete favorite.
        observe(viewModel.bottomSheetState) {
            if (it != null) {
                favoritesView.updateFavorite(it.isFavorite, it.favorite)
            }
        }

        // The sheet reports its peek size through onNewPeakSize, which is passed straight into the
        // composable.
        binding.bottomSheet.bottomSheetRoot.inflateComposable { onNewPeakSize, _ ->
            val isFavorites by viewModel.favorite.collectAsState(false)
            // Starts as not favorite (false) until the favorite flow emits.
            AmbTheme {
                LineDetailBottomSheet(
                    viewModel = viewModel,
                    favourite = isFavorites,
                    onFavouriteClicked = {
                        favoritesView.toggleFavorite(favoriteUiHelper.createFavoriteAction(favoritesView), false)
                        if (!isFavorites) {
                            // isFavorites still holds the value from before the toggle, so the add
                            // event is tracked only when the line was not a favorite yet.
                            tracker.onEvent(AnalyticsEvent.GeneralAddFavorite(FavoriteClickFrom.Line))
                        }
                    },
                    onNewPeakSize = onNewPeakSize,
                    onExpandBottomSheet = {
                        bottomSheetBehavior.expand()
                    },
                )
            }
        }

        // Opens the sheet expanded right away when a footer text was provided.
        if (lineDetailNavArgs.footer.isNotEmpty()) {
            bottomSheetBehavior.expand()
        }

        // Hands the map and location button to the helper and checks the permission before any
        // click. A click on the button requests it.
        currentLocationUiHelper.initializeCurrentLocation(binding.map)
        currentLocationUiHelper.setCurrentLocationButton(binding.locationButton)
        currentLocationUiHelper.checkLocationPermission()
        binding.locationButton.setDebouncedClickListener {
            currentLocationUiHelper.requestLocationPermission()
        }
        // Stored only now, so the earlier save and low-memory calls do nothing until this point.
        mapView = binding.map
        // Moves the camera to a fixed position at zoom 16 before the map is initialized. mapBounds
        // later reframes it once coordinates arrive.
        mapView?.animateCameraTo(
            latLng = MapLatLng(41.38702, 2.170043),
            zoom = 16f,
        )
        // Initialized last with the saved state and view lifecycle, after all listeners and
        // observers are in place.
        mapView?.initialize(
            savedInstanceState,
            viewLifecycleOwner.lifecycle
        )
    }
}
