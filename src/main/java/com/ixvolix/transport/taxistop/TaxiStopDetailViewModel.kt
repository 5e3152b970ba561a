/*
 * Builds the state of a taxi stop detail screen from one shared-service station looked up by slug.
 * That station is held as a StateFlow and combined with icons, taxi services, favorites and map
 * icons to produce the stop content, favorite state and map marker. Location calls are delegated
 * to taxiStopSource, and its permission flow drives the map configuration. A directions click
 * reads the latest station to start walking directions.
 */
package com.ixvolix.transport.taxistop

import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.transport.utils.sharedServiceToMapMarker
import bridge.fetchBySlug
import app.dispatchers.FrontCoroutinesParams
import app.favorites.FavoriteUi
import intents.IntentLauncher
import intents.launch
import app.location2.LocationViewModel
import app.map2.MapConfiguration
import mappers.toFavoriteUi
import mappers.toStopUiContent
import navigation.events.NavigationEvents
import app.transport.model.TransportNode.Service2 as Service
import app.stations.model.Station
import app.stop.StopUiContent
import stopdetail.TaxiStopDetailContent
import usecase.UseCase
import usecase.execute
import coroutine.lifecycle.ScopedViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class TaxiStopDetailViewModel(
    frontParams: FrontCoroutinesParams,
    private val taxiStopSource: LocationViewModel,
    val stopRouter: NavigationEvents,
    slug: String,
    sharedServiceUseCase: UseCase<SharedServiceId, Flow<Station>>,
    serviceIconsUseCase: UseCase<Unit, Flow<Map<Slug, ThemedIcon>>>,
    servicesUseCase: UseCase<Slug, Flow<List<Service>>>,
    favoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    mapIconsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, com.ixvolix.commons.theming.ThemedColor>>?>>,
    private val directions: IntentLauncher
) : ScopedViewModel(frontParams, null, null),
    LocationViewModel by taxiStopSource,
    TaxiStopDetailContent {

    val mapConfiguration = observeGranted()
        .mapLatest {
            // Only an exact true enables location, so a null or false permission value leaves it
            // off.
            MapConfiguration(
                locationEnabled = it == true
            )
        }
    /**
     * Starts as null; the filterNotNull calls below skip that value. onDirectionsClick reads
     * .value, so it does nothing until a station has been emitted while something collected this
     * flow.
     */
    private val sharedServiceState = sharedServiceUseCase.execute(SharedServiceId(slug))
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )
    val services = fetchBySlug("taxi", servicesUseCase)
    val serviceIcons = serviceIconsUseCase.execute(Unit)

    // Ids of the shared services the user marked as favourite
    private val favoriteIds = favoritesUseCase.execute(Unit).mapLatest {
        // Keeps whole Favorite.Service entries, which toFavoriteUi then matches against the
        // station.
        it.filterIsInstance<Favorite.Service>()
    }
    /**
     * combine emits only after all three sources have emitted once. If no service has the slug
     * "taxi", the name passed is null.
     */
    private val sharedServiceUi = combine(
        sharedServiceState.filterNotNull(), serviceIcons, services
    ) { sharedService, icons, services ->
        val taxiService = services.firstOrNull { it.slug == "taxi" }
        toStopUiContent(sharedService, null, icons, taxiService?.name)
    }.filterNotNull()
    private val favorite = sharedServiceState
        .filterNotNull()
        .combine(favoriteIds) { sharedService, favorites ->
            toFavoriteUi(sharedService, favorites)
        }
        .filterNotNull()
    /**
     * Emits nothing until the station and a non-null icon map have both arrived.
     */
    val taxiStopMapMarker = combine(
        sharedServiceState.filterNotNull(),
        mapIconsUseCase.execute(Unit).filterNotNull()
    ) { sharedService, markerIcons ->
        sharedService.sharedServiceToMapMarker(markerIcons, emptyList())
    }

    override fun onDirectionsClick() {
        // Does nothing while no station has been loaded.
        sharedServiceState.value?.let { sharedService ->
            directions.launch(
                IntentData.Directions.CoordinatesDirections(
                    sharedService.latitude,
                    sharedService.longitude,
                    IntentData.TravelMode.Walking,
                )
            )
        }
    }

    /**
     * stopContent and favoriteState expose private flows that have already been filtered, so they
     * never emit null despite their nullable types.
     */
    override fun stopContent(): Flow<StopUiContent?> = sharedServiceUi

    override fun favoriteState(): Flow<FavoriteUi?> = favorite
}
