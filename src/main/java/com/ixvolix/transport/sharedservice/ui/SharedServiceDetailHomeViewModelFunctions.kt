/*
 * Extension helpers on SharedServiceDetailHomeViewModel that feed slugs to a use case, log a
 * screen event, derive favorite ids, set the map destination and build the UI model. They read or
 * write the view model's state and keep no state of their own.
 */
package com.ixvolix.transport.sharedservice.ui

import app.analytics3.ScreenEvent
import app.stations.model.Station
import app.transport.model.TransportNode
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import usecase.UseCase2
import com.ixvolix.commons.user.favorites.Favorite
import util.buildSharedServiceUi
import util.findFavorite
import com.ixvolix.map.wrapper.models.MapLatLng
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Suspends for as long as slugServices keeps emitting; for every non-null list, each service's
 * slug and data-type options go to collector in list order.
 */
suspend fun SharedServiceDetailHomeViewModel.collectSlugs(collector: UseCase2<Pair<Slug, List<ServiceDataTypeOptions>>, Unit>) {
    slugServices
        .filterNotNull()
        .collect { it.forEach { service -> SlugEmitter(collector).emit(service) } }
}

suspend fun SharedServiceDetailHomeViewModel.logStationDetail() {
    // Only the first loaded service is logged.
    val sharedService = this.sharedService
        .filterNotNull()
        .first()
    analytics.onScreen(ScreenEvent.MarkerDetail(sharedService.slug, sharedService.id.id))
}

fun SharedServiceDetailHomeViewModel.favoriteFor(sharedService: Station?, favorites: List<Favorite>) =
    findFavorite(sharedService, favorites)

/**
 * Keeps only service favorites and maps each to its id, so favorites of any other kind are dropped
 * and an empty list yields an empty list.
 */
fun SharedServiceDetailHomeViewModel.favoriteIds(favorites: List<Favorite>) =
    favorites
        .asSequence()
        .filterIsInstance<Favorite.Service>()
        .map(FavoriteServiceToSharedServiceId)
        .toList()

/**
 * A null station clears the destination.
 */
fun SharedServiceDetailHomeViewModel.updateDestination(sharedService: Station?) {
    destination = sharedService?.let {
        MapLatLng(it.latitude, it.longitude)
    }
}

fun SharedServiceDetailHomeViewModel.sharedServiceUi(
    sharedService: Station?,
    location: Location?,
    services: Map<*, *>?,
    lastStops: TransportNode.Service2?,
) =
    buildSharedServiceUi(
        sharedService = sharedService,
        location = location,
        services = services,
        lastStops = lastStops?.name
    )
