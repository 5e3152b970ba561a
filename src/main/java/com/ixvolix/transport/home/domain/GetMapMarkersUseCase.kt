package com.ixvolix.transport.home.domain

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.sharedservices.SharedServiceInfo
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MarkerIconKey
import com.ixvolix.transport.utils.buildCompoundIconKey
import com.ixvolix.transport.utils.createPlaceMarker
import com.ixvolix.transport.utils.stopToMapMarker
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import maps.contains
import maps.withSelected
import app.map.markers.MapFilter
import app.map.markers.MapMarkersState
import app.map.markers.MapMarkersUseCase
import app.map.markers.SharedServicesQueryParams
import app.map.markers.StopQueryParams

/**
 * Emits the [MapMarkersState]s built out of the provided data sources.
 */
suspend fun FlowCollector<MapMarkersState>.emitMapMarkers(
    useCase: MapMarkersUseCase,
    params: MapFilter,
    selectedDynamicSlugs: List<Slug>
) {
    // Stops and shared services are both queried for the visible region and the selected slugs, so
    // both marker sets cover the same area.
    val stops =
        useCase.getStopsUseCase(
            StopQueryParams(
                marginToFetchNewMarkers = params.visibleRegion,
                slugsToShow = selectedDynamicSlugs
            )
        )
    val sharedServices = useCase.getSharedServicesUseCase(
        SharedServicesQueryParams(
            marginToFetchNewMarkers = params.visibleRegion,
            slugsToShow = selectedDynamicSlugs
        )
    )
    val favorites = useCase.getFavoritesUseCase(Unit)
    val slugWithIcons = useCase.getAllSlugsWithIconsAndColorsUseCase(Unit)

    // combine emits only after every source has emitted once and then again on each change; null
    // icon tables are dropped, so no markers are built before icons exist.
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
                id = service.id,
                position = MapLatLng(service.latitude, service.longitude),
                markerIcon = if (service.slug != null) buildCompoundIconKey(
                    slug = service.slug,
                    isFavorite = service.isFavorite,
                    slugWithIcons = slugWithIcons,
                    null
                ) else MarkerIconKey.Resource(),
                sharedServiceInfo = service.slug?.let {
                    // Only services with a slug carry SharedServiceInfo; without one they also get
                    // the default resource icon.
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

        // The marker limit below counts shared services and stops together.
        var markers = allSharedServicesToMarkers + allStopsToMarkers

        // When there are too many markers and no clusters are shown,
        // keep only the ones inside the visible region (with a small margin).
        val markersLimit = if (useCase.devicePerformance.isHighEnd) 1000 else 500
        // With clusters hidden, 700 markers pass the 1000 limit on a high-end device but are cut
        // to the visible region on others (limit 500).
        if (!params.areClustersVisible && markers.size > markersLimit) {
            markers = markers.filter { params.visibleRegion.contains(it.position) }
        }

        // Show only favorites if the user selected the map filter
        // or select as appropriate otherwise.
        val favIds = favorites.mapNotNull { fav ->
            when (fav) {
                is Favorite.Stop,
                is Favorite.Station,
                is Favorite.Service -> fav.itemId2

                else -> null
            }
        }

        // A favorite stop, station or service is marked selected; under the Favorites filter every
        // non-favorite is dropped.
        markers = markers.mapNotNull {
            val selected = it.id in favIds

            if (params !is MapFilter.Favorites || selected) {
                withSelected(it, selected)
            } else {
                null
            }
        }

        // Favorite places are always selected and only added when requested; they come before all
        // other markers.
        val favoritePlaces = favorites
            .mapNotNull {
                if (params.addFavoritePlaces && it is Favorite.Place) {
                    withSelected(
                        createPlaceMarker(
                            location = Location(it.latitude, it.longitude),
                            requestedPlaceMarkerAt = false,
                            searchable = Searchable.Place(
                                id = it.itemId,
                                title = it.name,
                                address = it.address,
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        ),
                        selected = true
                    )
                } else null
            }

        // The fetched amount counts stops and services before filtering and excludes favorite
        // places.
        MapMarkersState.Markers(
            markers = favoritePlaces + markers,
            fetchedMarkersAmount = allStops.size + allSharedServices.size
        )
    })
}
