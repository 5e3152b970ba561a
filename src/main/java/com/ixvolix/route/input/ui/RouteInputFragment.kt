/*
 * The route planner keeps both route ends in the shared view model and reacts to them through
 * flows. The destination starts from the injected selection provider and the origin from the first
 * location fix. Taps, the swap button and the chooser lists then write new values. bindChooser
 * turns typed text or a saved place into a selection through select. bindRoutes asks for routes
 * for both ends and the route type, lists them and keeps the chosen one in selectedRoute, whose
 * observer draws it on the map.
 */
package com.ixvolix.route.input.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentRouteInputBinding
import app.location2.LocationSource
import app.map2.MapDrawables
import app.route.domain.GeoCoordinates
import app.route.domain.Preferences
import app.route.domain.RouteParams
import app.route.domain.TimeConstraints
import api.result.Result2
import com.ixvolix.belvotra.R
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.commons.search.domain.PlaceId
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.map.wrapper.models.MapPolyline
import com.ixvolix.route.RouteSharedViewModel
import com.ixvolix.route.input.domain.GetRouteUseCase
import com.ixvolix.route.input.domain.GoogleMapsRouteError
import com.ixvolix.route.input.domain.Route
import com.ixvolix.route.input.domain.RouteStep
import com.ixvolix.route.input.domain.RouteType
import com.ixvolix.transport.search.domain.GetPlaceFromPlaceIdUseCase
import com.ixvolix.transport.search.domain.SearchPlacesUseCase
import coroutine.lifecycle.ScopedViewModel
import extensions.hideKeyboard
import extensions.viewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import routeinput.PlaceSelectionProvider
import routeinput.RouteInputViewModel

/**
 * The route planner: opens with its destination (the navigation argument) and the origin at the user's location;
 * a tap on either end opens the chooser (place search and the user's places) for it, the swap button exchanges them.
 * With both set, the routes of the chosen route type are listed and the chosen one is drawn on the map; a request
 * without a route or that the server refuses shows the route error.
 */
class RouteInputFragment : BaseFragment(R.layout.fragment_route_input) {

    private val binding by viewBinding(FragmentRouteInputBinding::bind)
    private val viewModel: RouteInputViewModel by viewModel()
    private val sharedViewModel: RouteSharedViewModel by viewModel()
    override val screenSpec: ScopedViewModel get() = viewModel

    private val destinationProvider: PlaceSelectionProvider by inject { parametersOf(this) }
    private val locationSource: LocationSource by inject()
    private val searchPlacesUseCase: SearchPlacesUseCase by inject()
    private val getPlaceFromPlaceIdUseCase: GetPlaceFromPlaceIdUseCase by inject()
    private val getRouteUseCase: GetRouteUseCase by inject()
    private val navigation: NavigationEvents by inject()

    /** The end that a chosen place sets: the origin, or else the destination. */
    private var choosingOrigin = true
    /**
     * The route drawn on the map. Each new answer resets it to its first route, and a tap on a row
     * replaces it; null draws no polyline.
     */
    private val selectedRoute = MutableStateFlow<Route?>(null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the destination only when the shared model has none, so a destination that was
        // already chosen or swapped is not replaced when the view is created again.
        if (sharedViewModel.destinationSelection.value == null) {
            sharedViewModel.destinationSelection.value = destinationProvider.placeSelection
        }
        // The origin waits for the first location emission. compareAndSet writes it only if the
        // origin is still null at that moment, so a place picked while the location was pending is
        // kept.
        if (sharedViewModel.originSelection.value == null) lifecycleScope.launch {
            val here = locationSource.observeLocation().first()
            sharedViewModel.originSelection.compareAndSet(null, PlaceSelection(getString(R.string.home_my_location), here, null))
        }
        binding.map.initialize(savedInstanceState, viewLifecycleOwner.lifecycle)
        binding.backButton.setDebouncedClickListener { navigation.navigateBack() }
        binding.origin.setDebouncedClickListener { choose(origin = true) }
        binding.destination.setDebouncedClickListener { choose(origin = false) }
        // Holds the old origin before overwriting it; without this temporary, both ends would
        // become the destination. The two writes emit one after the other, and the route flow's
        // mapLatest cancels a request for the half-swapped pair if it has not finished.
        binding.swapButton.setDebouncedClickListener {
            val origin = sharedViewModel.originSelection.value
            sharedViewModel.originSelection.value = sharedViewModel.destinationSelection.value
            sharedViewModel.destinationSelection.value = origin
        }
        observe(sharedViewModel.originName) { binding.origin.text = it }
        observe(sharedViewModel.destinationName) { binding.destination.text = it }
        observe(sharedViewModel.bottomLayout) { id ->
            binding.routeChooseOrigin.isVisible = id == R.id.route_choose_origin
            binding.routeTransit.isVisible = id != R.id.route_choose_origin
        }
        // Combined so the type rows are rebuilt when either the available types or the selected
        // type change. The selected row is opaque and the others are half transparent.
        observe(viewModel.routeTypes.combine(sharedViewModel.routeType) { types, type -> types to type }) { (types, selected) ->
            binding.routeTypes.bindRows(types) { type, row ->
                row.text = getString(type.routeType.label)
                row.isSelected = type.routeType == selected
                row.alpha = if (row.isSelected) 1f else 0.5f
                row.setDebouncedClickListener { sharedViewModel.routeType.value = type.routeType }
            }
        }
        bindChooser()
        bindRoutes()
    }

    private fun choose(origin: Boolean) {
        choosingOrigin = origin
        sharedViewModel.bottomLayoutId.value = R.id.route_choose_origin
    }

    /**
     * Writes the chosen place to the end recorded by choose and returns to the route layout.
     * Clearing the search text also fires the text watcher, so one more search runs with empty
     * text.
     */
    private fun select(place: PlaceSelection) {
        if (choosingOrigin) sharedViewModel.originSelection.value = place else sharedViewModel.destinationSelection.value = place
        sharedViewModel.bottomLayoutId.value = R.id.route_transit
        binding.searchEditText.text.clear()
        hideKeyboard()
    }

    private fun bindChooser() {
        val results = MutableStateFlow<List<Searchable.Place>>(emptyList())
        var searchJob: Job? = null
        // Each change cancels the search still running for the previous text, so a slower older
        // query cannot overwrite the results of a newer one. Only the first emission of each
        // search is used.
        binding.searchEditText.doAfterTextChanged { text ->
            searchJob?.cancel()
            searchJob = viewLifecycleOwner.lifecycleScope.launch { searchPlacesUseCase(text.toString()).first().let { results.value = it } }
        }
        observe(results) { places ->
            binding.searchResults.bindRows(places) { place, row ->
                row.text = place.name ?: place.address
                // Launched because toSelection may suspend on a details lookup. A null result
                // leaves the chooser open and unchanged.
                row.setDebouncedClickListener { viewLifecycleOwner.lifecycleScope.launch { place.toSelection()?.let(::select) } }
            }
        }
        observe(sharedViewModel.favoriteAddresses) { places ->
            binding.favoriteAddresses.bindRows(places) { place, row ->
                row.text = place.name
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(place.icon, 0, 0, 0)
                row.setDebouncedClickListener { select(PlaceSelection(place.name, place.location, null)) }
            }
        }
    }

    /** The place with its point: as found, or else as its details give it (autocomplete gives none). */
    private suspend fun Searchable.Place.toSelection(): PlaceSelection? {
        // A place with both coordinates is used as it is; otherwise its details are fetched by id,
        // and any result other than Ok gives null. The name falls back to the address, and details
        // without a latitude or longitude also give null.
        val place = if (latitude != null && longitude != null) this
            else (getPlaceFromPlaceIdUseCase(PlaceId(id)) as? Result2.Ok)?.value ?: return null
        return PlaceSelection(place.name ?: place.address, Location(place.latitude ?: return null, place.longitude ?: return null), null)
    }

    private fun bindRoutes() {
        // No request is made until both ends are set. Each change of origin, destination or route
        // type builds new parameters with default time constraints and preferences, and mapLatest
        // cancels an unfinished request when a newer one arrives.
        val answers = combine(
            sharedViewModel.originSelection.filterNotNull(),
            sharedViewModel.destinationSelection.filterNotNull(),
            sharedViewModel.routeType,
        ) { origin, destination, type ->
            RouteParams(origin.coordinates.toGeo(), destination.coordinates.toGeo(), type, TimeConstraints(), Preferences())
        }.mapLatest { getRouteUseCase(it) }
        // An error empties the route list and shows the error text: the no-results text when the
        // error matches NoResults, and the general text otherwise. An Ok answer hides the error.
        observe(answers) { answer ->
            val routes = (answer as? Result2.Ok)?.value.orEmpty()
            binding.routeError.isVisible = answer is Result2.Err
            if (answer is Result2.Err) {
                binding.routeError.setText(
                    if (answer.error matches GoogleMapsRouteError.NoResults) R.string.route_input_no_results else R.string.route_input_error
                )
            }
            // Every answer selects its first route, or null when the list is empty, so the map
            // shows that route or no polyline.
            selectedRoute.value = routes.firstOrNull()
            binding.routes.bindRows(routes) { route, row ->
                row.text = (listOf(getString(R.string.route_input_route, (route.duration + 59) / 60, distance(route.distance))) +
                    route.routeSteps.map { it.describe() }).joinToString("\n")
                row.setDebouncedClickListener { selectedRoute.value = route }
            }
        }
        observe(selectedRoute) { route ->
            val points = route?.routeSteps.orEmpty().flatMap { it.points() }
            binding.map.setMapDrawables(MapDrawables(polylines = listOfNotNull(points.takeIf { it.isNotEmpty() }?.let { MapPolyline(points = it, color = ROUTE_COLOR) })))
            if (points.isNotEmpty()) binding.map.animateCameraToBounds(points, 100)
        }
    }

    /**
     * Each step kind carries its own points. The when has no else branch, so a new step kind must
     * be handled here and in describe.
     */
    private fun RouteStep.points() = when (this) {
        is RouteStep.Walk -> points
        is RouteStep.Transit -> points
        is RouteStep.Driving -> points
    }

    private fun RouteStep.describe(): String = when (this) {
        is RouteStep.Walk -> getString(R.string.route_input_step_walk, distance(distance))
        is RouteStep.Transit -> getString(R.string.route_input_step_transit, lineShortName, lineDestination, departureStop, arrivalStop)
        is RouteStep.Driving -> getString(R.string.route_input_step_drive, direction.name)
    }

    /**
     * Distances of 1000 or more use the km text with a fraction, so 1500 gives 1.5. Smaller
     * distances use the m text with the whole number, so 999 gives 999.
     */
    private fun distance(meters: Int) =
        if (meters >= 1000) getString(R.string.route_input_km, meters / 1000.0) else getString(R.string.route_input_m, meters)

    /** One text row per item, made afresh each time the items change. */
    private fun <T> LinearLayout.bindRows(items: List<T>, bind: (T, TextView) -> Unit) {
        // Old rows and their click listeners are dropped before the new rows are added, so rows
        // never pile up across updates.
        removeAllViews()
        items.forEach { item -> addView(TextView(context).apply { setPadding(24, 16, 24, 16); bind(item, this) }) }
    }

    private fun Location.toGeo() = GeoCoordinates(latitude, longitude)

    private val RouteType.label
        get() = when (this) {
            RouteType.Transit -> R.string.route_input_transit
            RouteType.Walking -> R.string.route_input_walking
            RouteType.Bicycling -> R.string.route_input_bicycling
        }

    private companion object {
        const val ROUTE_COLOR = 0xFF1565C0.toInt()
    }
}
