/*
 * Turns the map filter into a stream of marker states built from stops, shared services, favorites
 * and the slug icon table. `getMapMarkers` wraps `emitMapMarkers` in a cold flow. `emitMapMarkers`
 * queries four use cases and combines their latest values, so any source emitting rebuilds the
 * whole marker list. Along the way markers are trimmed to the visible region when too numerous,
 * favorites get the selected badge or are the only markers kept, and favorite places are put in
 * front. The private helpers build icon keys, set the favorite badge and test whether a point lies
 * in the region.
 */
package com.ixvolix.transport.home.domain

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.sharedservices.SharedServiceInfo
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MarkerIconKey
import com.ixvolix.transport.utils.createPlaceMarker
import com.ixvolix.transport.utils.stopToMapMarker
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.map.wrapper.models.MapThemedColor
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.transport.domain.models.Stop
import app.location.SharedServiceLocation
import app.map2.MapVisibleRegion
import app.ui.common.DevicePerformance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import usecase.UseCase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import app.map.markers.MapFilter
import app.map.markers.MapMarkersState
import app.map.markers.SharedServicesQueryParams
import app.map.markers.StopQueryParams

/**
 * Emits the [MapMarkersState]s built out of the provided data sources.
 */
internal fun MapFilter.getMapMarkers(
    slugs: List<String>?,
    getStopsUseCase: UseCase<StopQueryParams, Flow<List<Stop>>>,
    getSharedServicesUseCase: UseCase<SharedServicesQueryParams, Flow<List<SharedServiceLocation>>>,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>>,
    devicePerformance: DevicePerformance,
): Flow<MapMarkersState> = flow {
    // The receiver filter is passed on as `params`. Because `emitAll` keeps collecting, this block
    // runs as long as the combined sources keep the flow open.
    emitMapMarkers(
        this@getMapMarkers, slugs, getStopsUseCase, getSharedServicesUseCase, getFavoritesUseCase,
        getAllSlugsWithIconsAndColorsUseCase, devicePerformance
    )
}

internal suspend fun FlowCollector<MapMarkersState>.emitMapMarkers(
    params: MapFilter,
    selectedDynamicSlugs: List<String>?,
    getStopsUseCase: UseCase<StopQueryParams, Flow<List<Stop>>>,
    getSharedServicesUseCase: UseCase<SharedServicesQueryParams, Flow<List<SharedServiceLocation>>>,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>>,
    devicePerformance: DevicePerformance,
) {
    // The stop and shared-service queries both take the filter's visible region and the selected
    // slugs. A null slug list is passed through unchanged.
    val stops =
        getStopsUseCase(
            StopQueryParams(
                visibleRegion = params.visibleRegion,
                selectedSlugs = selectedDynamicSlugs
            )
        )
    val sharedServices = getSharedServicesUseCase(
        SharedServicesQueryParams(
            visibleRegion = params.visibleRegion,
            selectedSlugs = selectedDynamicSlugs
        )
    )
    val favorites = getFavoritesUseCase(Unit)
    val slugWithIcons = getAllSlugsWithIconsAndColorsUseCase(Unit)

    // `combine` emits nothing until each of the four sources has emitted at least once. Since null
    // icon tables are filtered out, no markers appear before a non-null table arrives.
    emitAll(combine(
        stops,
        sharedServices,
        favorites,
        slugWithIcons.filterNotNull()
    ) { allStops, allSharedServices, favorites, slugWithIcons ->

        // Convert all stops to markers
        val allStopsToMarkers = allStops
            .map { stop ->
                stopToMapMarker(stop, slugWithIcons)
            }

        // Convert all shared services to markers
        val allSharedServicesToMarkers = allSharedServices.map { service ->
            val marker = MapMarker(
                id = service.id.id,
                position = MapLatLng(service.latitude, service.longitude),
                markerKey = if (service.slug != null) sharedServiceIconKey(
                    slug = service.slug,
                    isFavorite = service.isFavorite,
                    slugWithIcons = slugWithIcons,
                ) else MarkerIconKey.Resource(),
                tag = service.slug?.let {
                    // A tag is attached only when the service has a slug. A service without one
                    // gets a null tag and a default `MarkerIconKey.Resource()`.
                    SharedServiceInfo(
                        id = service.id,
                        slug = it,
                        type = service.type,
                        areaType = service.areaType
                    )
                },
                zIndex = 0f,
            )
            marker
        }

        // Shared-service markers come before stop markers. Favorite places are prepended later, so
        // the final order is places, then services, then stops.
        var markers = allSharedServicesToMarkers + allStopsToMarkers

        // When there are too many markers and no clusters are shown,
        // keep only the ones inside the visible region (with a small margin).
        val markersLimit = if (devicePerformance.isNotLow) 1000 else 500
        // The limit is 1000, or 500 on low-performance devices. With clusters hidden, 600 markers
        // on a low device are cut to those in the region. With clusters visible, nothing is
        // filtered, however many markers there are.
        if (!params.areClustersVisible && markers.size > markersLimit) {
            // The check uses the bounding box of the region's four corners, computed by `contains`
            // below.
            markers = markers.filter { params.visibleRegion.contains(it.position) }
        }

        // Show only favorites if the user selected the map filter
        // or select as appropriate otherwise.
        val favIds = favorites.mapNotNull { fav ->
            when (fav) {
                is Favorite.Stop,
                is Favorite.Station,
                is Favorite.Service -> fav.itemId

                else -> null
            }
        }

        markers = markers.mapNotNull {
            // `favIds` holds the item ids of Stop, Station and Service favorites only, matched
            // against the marker id. Place favorites are handled separately below.
            val selected = it.id in favIds

            // Under the Favorites filter, non-favorite markers are dropped. Under any other filter
            // every marker is kept, with its badge set to whether it is a favorite. This overrides
            // the `isFavorite` flag given to `sharedServiceIconKey`.
            if (params !is MapFilter.Favorites || selected) {
                withSelected(it, selected)
            } else {
                null
            }
        }

        val favoritePlaces = favorites
            .mapNotNull {
                // Places are built with `isFavorite = false` and then always badged as selected.
                // They appear only when the filter sets `addFavoritePlaces`.
                if (params.addFavoritePlaces && it is Favorite.Place) {
                    withSelected(
                        createPlaceMarker(
                            latLng = Location(it.latitude, it.longitude),
                            isFavorite = false,
                            data = Searchable.Place(
                                id = it.itemId,
                                name = it.name,
                                address = it.address,
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        ),
                        selected = true
                    )
                } else null
            }

        // `fetchedMarkersAmount` counts raw stops and services before region and favorite
        // filtering. It can therefore exceed the number of markers shown, and it excludes places.
        MapMarkersState.Markers(
            markers = favoritePlaces + markers,
            fetchedMarkersAmount = allStops.size + allSharedServices.size
        )
    })
}

/**
 * The service's slug icon and colour from the icon table; a slug missing from it gets no icon and
 * the -1 colours.
 */
private fun sharedServiceIconKey(
    slug: Slug,
    isFavorite: Boolean,
    slugWithIcons: Map<Slug, Pair<ThemedIcon, ThemedColor>>,
): MarkerIconKey = MarkerIconKey.Compound(
    icon = slugWithIcons[slug]?.first?.let {
        // A slug found in the table gets an icon referenced by its light and dark URLs.
        MapThemedIcon.Reference(lightUrl = it.lightUrl, darkUrl = it.darkUrl)
    } ?: MapThemedIcon.Resource(-1),
    backgroundColor = slugWithIcons[slug]?.second?.let {
        // A slug missing from the table falls back to -1 for both colours, just as its icon falls
        // back to resource -1.
        MapThemedColor(lightColor = it.lightColor, darkColor = it.darkColor)
    } ?: MapThemedColor(lightColor = -1, darkColor = -1),
    isFavorite = isFavorite,
)

/**
 * The marker with its favourite badge set to selected.
 */
private fun withSelected(marker: MapMarker, selected: Boolean): MapMarker =
    marker.copy(markerKey = marker.markerKey.withFavorite(selected))

/**
 * Whether the point lies inside the region's latitude and longitude span.
 */
private fun MapVisibleRegion.contains(point: MapLatLng): Boolean {
    // Taking the min and max over all four corners treats a rotated or tilted region as an
    // axis-aligned box. For example, corner latitudes from 41.3 to 41.5 accept a point at 41.4.
    val corners = listOf(farLeft, farRight, nearLeft, nearRight)
    return point.latitude in corners.minOf { it.latitude }..corners.maxOf { it.latitude } &&
        point.longitude in corners.minOf { it.longitude }..corners.maxOf { it.longitude }
}
