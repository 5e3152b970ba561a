/*
 * Turns a MapFilter into a stream of MapMarkersState: it picks a slug source for the filter, then
 * for each slug list calls the filter's getMapMarkers extension with those slugs, the injected use
 * cases and devicePerformance. The class keeps no state of its own beyond these forwarded
 * dependencies.
 */
package app.map.markers

import app.dispatchers.MainDispatcherProvider
import app.location.SharedServiceLocation
import app.ui.common.DevicePerformance
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.transport.domain.models.Stop
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import usecase.UseCase
import com.ixvolix.transport.home.domain.getMapMarkers

class MapMarkersUseCase(
    private val dispatcher: MainDispatcherProvider,
    private val getStopsUseCase: UseCase<StopQueryParams, Flow<List<Stop>>>,
    private val getSharedServicesUseCase: UseCase<SharedServicesQueryParams, Flow<List<SharedServiceLocation>>>,
    private val getTransportInterestsUseCase: UseCase<Unit, Flow<List<String>>>,
    private val getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    private val getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>>,
    private val devicePerformance: DevicePerformance,
) : UseCase<MapFilter, Flow<MapMarkersState>> {
    /**
     * Favorites yields one null slug list, SpecificSlugs one list taken from the filter, and
     * SelectedInterests whatever getTransportInterestsUseCase emits, possibly many times;
     * flatMapLatest cancels the marker flow for the old slugs when new ones arrive. flowOn runs
     * all of this upstream work on dispatcher.cpu without changing the collector's context.
     */
    override operator fun invoke(params: MapFilter): Flow<MapMarkersState> = when (params) {
        is MapFilter.Favorites -> flowOf<List<String>?>(value = null)
        is MapFilter.SelectedInterests -> getTransportInterestsUseCase(Unit)
        is MapFilter.SpecificSlugs -> flowOf(value = params.selectedSlugs)
    }.flatMapLatest { slugs: List<String>? ->
        params.getMapMarkers(
            slugs = slugs,
            getStopsUseCase = getStopsUseCase,
            getSharedServicesUseCase = getSharedServicesUseCase,
            getFavoritesUseCase = getFavoritesUseCase,
            getAllSlugsWithIconsAndColorsUseCase = getAllSlugsWithIconsAndColorsUseCase,
            devicePerformance = devicePerformance,
        )
    }.flowOn(context = dispatcher.cpu)
}
