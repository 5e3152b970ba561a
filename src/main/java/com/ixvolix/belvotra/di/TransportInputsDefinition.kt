package com.ixvolix.belvotra.di

import actions.NavigationAction
import app.alerts2.AlertsDataSource
import app.auth4.GetAuthStateUseCase
import auth.TransportDataSource
import com.ixvolix.belvotra.R
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.obtatia.domain.GetObtatiaStateUseCaseImpl
import com.ixvolix.user.favorites.domain.DeleteFavoriteUseCase
import com.ixvolix.user.favorites.domain.SaveEditFavoriteUseCase
import app.lines2.LineNavigationActions
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.home.map.MapNavDirections
import app.navigation2.NavigationArgs
import app.navigation3.NavigationDirections
import org.koin.core.scope.Scope
import places.FavoritesSource
import places.PlacesRepository
import org.koin.core.parameter.ParametersHolder
import app.transport.TransportInputs
import trips.RouteSource
import trips.TripSource

/**
 * Implementing Function2<Scope, ParametersHolder, TransportInputs> gives this object the same (scope,
 * parameters) shape as a definition lambda, so it can be passed wherever one is expected. Its
 * second argument is never read.
 */
object TransportInputsDefinition :
    Function2<Scope, ParametersHolder, TransportInputs> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TransportInputs {
        // Fields given a scope.get result are resolved once, when invoke runs, so a missing
        // binding fails here. editRecentSearch and both alert observers instead look up
        // PlacesRepository or AlertsDataSource on every call, so those lookups fail only when
        // invoked. FavoritesSource and AllSlugsWithIconsAndColorsUseCase are each fetched twice,
        // once per field. Whether both fields share an instance depends on how the type is bound.
        // Navigation lambdas build a new direction object per call, and navToLineDetail always
        // passes null for its last two arguments.
        return TransportInputs(
            openMyInterests = MapNavDirections.createOpenMyInterests(),
            navToMapLayers = MapNavDirections.OpenMapLayers(ScreenTransition.ZAxis),
            navToInputSearchFragment = { searchText, originPlace, destinationPlace ->
                MapNavDirections.NavToInputSearchFragment(
                    searchText,
                    originPlace,
                    destinationPlace
                )
            },
            navToMyPlacesFragment = { NavigationDirections.NavToMyPlacesDirections(ScreenTransition.ZAxis) },
            navToContactFragment = { NavigationArgs.FromAmbInfoToContactArgs(ScreenTransition.ZAxis) },
            getAuthStateUseCase = scope.get<GetAuthStateUseCase>(),
            editRecentSearch = { placeId, emojiId, alias ->
                scope.get<PlacesRepository>()
                    .editRecentSearch(id = placeId, emojiId = emojiId, alias = alias)
            },
            placesRepository = scope.get<PlacesRepository>(),
            favoritesSource = scope.get<FavoritesSource>(),
            getLinesChipsForTransportProviderUseCase = scope.get<AllSlugsWithIconsAndColorsUseCase>(),
            saveEditFavoriteUseCase = scope.get<SaveEditFavoriteUseCase>(),
            deleteFavoriteUseCase = scope.get<DeleteFavoriteUseCase>(),
            routeSource = scope.get<RouteSource>(),
            createGoogleMapsIntent = { x, y -> app.emojipicker3.di.createGoogleMapsIntent(x, y) },
            observeTransportLineHasAlert = { lineId ->
                scope.get<AlertsDataSource>()
                    .observeLineHasAnyAlert(
                        lineId.value
                    )
            },
            observeTransportLineHasNewAlerts = { lineId ->
                scope.get<AlertsDataSource>()
                    .observeLineHasNewAlerts(lineId.value)
            },
            navToLineDetail = { lineId ->
                LineNavigationActions.NavToLineDetail(lineId, null, null)
            },
            navToRouteInputFragmentFromHomeFragment = { destination ->
                MapNavDirections.NavToRouteInputFragmentFromHomeFragment(destination)
            },
            navToAlertsFragment = { MapNavDirections.NavToAlertsFragment(ScreenTransition.ZAxis) },
            navToLinesFragment = { MapNavDirections.NavToLinesFragment(ScreenTransition.ZAxis) },
            navToStopsFragment = { MapNavDirections.NavToStopsFragment(ScreenTransition.ZAxis) },
            navToFavouritesFragment = { MapNavDirections.NavToFavouritesFragment(ScreenTransition.ZAxis) },
            navToRecentSearchesFragment = { MapNavDirections.NavToRecentSearchesFragment(ScreenTransition.ZAxis) },

            getTripList = scope.get<TripSource>(),
            navToTripPlans = { searchText ->
                MapNavDirections.NavToTripPlansFragment(searchText)
            },
            transportDataSource = scope.get<TransportDataSource>(),
            navToObtatiaFragment = { MapNavDirections.NavToObtatiaFragment(ScreenTransition.ZAxis) },
            getObtatiaStateUseCase = scope.get<GetObtatiaStateUseCaseImpl>(),
            navToStopDetail = { stopGid ->
                MapNavDirections.NavToStopDetail(stopGid)
            },
            navToEditFavourites = NavigationAction(R.id.navToEditFavourites),
            getAllFrequentRoutesFlowMapUseCase = scope.get<FavoritesSource>(),
            getLinesChipsForTransportProviderUseCase2 = scope.get<AllSlugsWithIconsAndColorsUseCase>()
        )
    }
}
