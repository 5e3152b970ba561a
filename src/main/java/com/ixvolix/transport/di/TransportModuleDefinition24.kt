/*
 * Builds the transport SearchViewModel for Koin by combining three positional call parameters with
 * use cases, tracking, navigation and coroutine scopes resolved from the scope. The map's visible
 * region and cluster visibility arrive as flows, so the view model observes their changes rather
 * than holding one snapshot. The navigation controller arrives as a getter for the view model to
 * call later, not as an instance. A caller that passes fewer than three parameters, or a wrong
 * kind at any position, makes elementAt fail before any dependency is resolved.
 */
package com.ixvolix.transport.di

import com.ixvolix.commons.search.domain.PlaceSaveMode
import com.ixvolix.commons.search.domain.SavePlaceUseCase
import com.ixvolix.commons.search.domain.SaveSearchUseCase
import com.ixvolix.transport.search.domain.GetPlaceFromPlaceIdUseCase
import com.ixvolix.transport.search.domain.SearchUseCase
import com.ixvolix.transport.search.ui.SearchViewModel
import app.home.map.SearchSelectionListener
import app.map2.MapVisibleRegion
import app.dispatchers.FrontCoroutinesParams
import app.search2.GetRecentSearchesUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import navigation.events.NavigationEvents
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import app.map.markers.StopByIdUseCase
import tracking.Tracker
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.transport.TransportInputs

object TransportModuleDefinition24 : Function2<Scope, ParametersHolder, SearchViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): SearchViewModel {
        // Parameters are positional: 0 is the navigation controller's getter, 1 the visible
        // region flow, 2 the cluster visibility; callers must keep this order.
        val navControllerGetter: () -> SearchSelectionListener = params.elementAt(0, Function0::class)
        // Only the raw Flow class is checked here. The MapVisibleRegion element type is erased at
        // runtime and is not verified.
        val mapVisibleRegion: Flow<MapVisibleRegion> = params.elementAt(1, Flow::class)
        // This parameter must be a StateFlow, not just any Flow, so the caller has to pass a flow
        // that always holds a current value, for example a MutableStateFlow<Boolean>.
        val areClustersVisible: StateFlow<Boolean> = params.elementAt(2, StateFlow::class)
        // Places are saved in Local mode, and TransportInputs is resolved once per field used.
        return SearchViewModel(
            coroutinesParams = scope.get<FrontCoroutinesParams>(),
            analytics = scope.get<Tracker>(),
            saveSearchUseCase = scope.get<SaveSearchUseCase>(),
            savePlaceUseCase = scope.get<SavePlaceUseCase>(parameters = { parametersOf(PlaceSaveMode.Local) }),
            getRecentSearchesUseCase = scope.get<GetRecentSearchesUseCase>(),
            searchUseCase = scope.get<SearchUseCase>(),
            getAuthStateUseCase = scope.get<TransportInputs>().authStateUseCase,
            getAllSlugsWithIconsAndColorsUseCase = scope.get<AllSlugsWithIconsAndColorsUseCase>(),
            getFavoritesUseCase = scope.get<TransportInputs>().getFavoritesUseCase,
            navControllerGetter = navControllerGetter,
            navigator = scope.get<NavigationEvents>(),
            showLineDetail = scope.get<TransportInputs>().showLineDetail,
            appScope = scope.get<CoroutineScope>(),
            getPlaceFromPlaceIdUseCase = scope.get<GetPlaceFromPlaceIdUseCase>(),
            getStopUseCase = scope.get<StopByIdUseCase>(),
            mapVisibleRegion = mapVisibleRegion,
            areClustersVisible = areClustersVisible,
        )
    }
}
