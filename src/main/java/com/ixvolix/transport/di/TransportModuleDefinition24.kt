package com.ixvolix.transport.di

import com.ixvolix.commons.search.domain.PlaceSaveMode
import com.ixvolix.commons.search.domain.SavePlaceUseCase
import com.ixvolix.commons.search.domain.SaveSearchUseCase
import com.ixvolix.transport.search.domain.GetPlaceFromPlaceIdUseCase
import com.ixvolix.transport.search.domain.SearchUseCase
import com.ixvolix.transport.search.ui.SearchViewModel
import common.findAccess
import app.dispatchers.FrontCoroutinesParams
import app.search2.GetRecentSearchesUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import navigation.events.NavigationEvents
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.map.markers.StopByIdUseCase
import tracking.Tracker
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.transport.TransportInputs
import zm.t_2

object TransportModuleDefinition24 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any {
        // Parameters are positional: 0 is the lambda, 1 the query flow, 2 the t_2; callers must
        // keep this order.
        val showLineDetail: () -> Unit = params.elementAt(0, Function0::class)
        val querySuggestionsFlow: Flow<Any> = params.elementAt(1, Flow::class)
        val showMoreFavoritesFlow: t_2<Any> = params.elementAt(2, t_2::class)
        // showLineDetail comes from the parameter, while routeViewSelected takes
        // TransportInputs.showLineDetail; the two differ. Places are saved in Local mode, and
        // TransportInputs is resolved once per field used.
        return SearchViewModel(
            frontCoroutinesParams = scope.get<FrontCoroutinesParams>(),
            tracker = scope.get<Tracker>(),
            saveSearchUseCase = scope.get<SaveSearchUseCase>(),
            savePlaceUseCase = scope.get<SavePlaceUseCase>(parameters = { findAccess(PlaceSaveMode.Local) }),
            getRecentSearchesUseCase = scope.get<GetRecentSearchesUseCase>(),
            searchUseCase = scope.get<SearchUseCase>(),
            isLoggedInUseCase = scope.get<TransportInputs>().authStateUseCase,
            getAllSlugsWithIconsAndColors = scope.get<AllSlugsWithIconsAndColorsUseCase>(),
            getFavoritesUseCase = scope.get<TransportInputs>().getFavoritesUseCase,
            showLineDetail = showLineDetail,
            navigationEvents = scope.get<NavigationEvents>(),
            routeViewSelected = scope.get<TransportInputs>().showLineDetail,
            appScope = scope.get<CoroutineScope>(),
            getPlaceFromPlaceIdUseCase = scope.get<GetPlaceFromPlaceIdUseCase>(),
            stopByIdUseCase = scope.get<StopByIdUseCase>(),
            querySuggestionsFlow = querySuggestionsFlow,
            showMoreFavoritesFlow = showMoreFavoritesFlow,
        )
    }
}
