/*
 * Builds TransportInputs from a Koin Scope. It combines navigation directions and factories, use
 * cases resolved while building, and wrapper objects and lambdas that defer scope lookups until
 * invoked. Those deferred lookups cover favourites, saved places and line alerts. Each build
 * creates one FavoritesSource and resolves one slug-icon use case, and hands each to two fields,
 * so those field pairs share an instance. Suspend wrappers delegate to the favourite use cases and
 * the repository. Flow-returning wrappers hand back the store's or repository's flow directly.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.obtatia.domain.IsObtatiaOnGoingUseCase
import androidx.navigation.ActionOnlyNavDirections
import addresses.FavoriteAddressRepository
import app.alerts2.AlertsDataSource
import app.auth4.AppPrefsUseCase
import app.auth4.GetAuthStateUseCase
import app.favorites.FavoriteStore
import app.favorites2.FavoriteAddress
import app.favorites3.DeleteFavoriteParams
import app.favorites3.FavoriteQueryParams
import app.favorites3.SaveEditFavoriteParams
import com.ixvolix.belvotra.R
import com.ixvolix.belvotra.SharedViewModel
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.user.favorites.domain.DeleteFavoriteUseCase
import com.ixvolix.user.favorites.domain.SaveEditFavoriteUseCase
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.home.map.MapNavDirections
import kotlinx.coroutines.flow.Flow
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.transport.TransportInputs
import usecase.UseCase
import usecase.UseCase2

/**
 * Implementing Function2<Scope, ParametersHolder, TransportInputs> gives this object the same (scope,
 * parameters) shape as a definition lambda, so it can be passed wherever one is expected. Its
 * second argument is never read.
 */
@Suppress("UNCHECKED_CAST")
object TransportInputsDefinition :
    Function2<Scope, ParametersHolder, TransportInputs> {
    /**
     * Every call builds a new TransportInputs with new wrapper objects. The shared instances are
     * shared only within one result, not across calls.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TransportInputs {
        // Fields given a scope.get result are resolved once, when invoke runs, so a missing
        // binding fails here. The favourite and alert use cases instead look up FavoriteStore,
        // the favourite use cases or AlertsDataSource on every call, so those lookups fail only
        // when invoked. Navigation lambdas build a new direction object per call.
        val favoritesSource = FavoritesSource { scope.get<FavoriteStore>() }
        // The cast is unchecked and declares the colour nullable, while the miscellaneous
        // definition casts the same use case with a non-null colour. Erasure means neither cast is
        // verified here.
        val allSlugsWithIconsAndColorsUseCase =
            scope.get<AllSlugsWithIconsAndColorsUseCase>() as UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor?>>>>
        // The alerts lambda applies !! to icon, so calling it with a null icon throws a
        // NullPointerException before any direction is built. obtatiaFlowDirections maps a null
        // navigation to ObtatiaNavigation.Existing. Both alert lambdas pass the raw value of
        // lineId to AlertsDataSource.
        return TransportInputs(
            myInterestsDirections = MapNavDirections.openMyInterests(),
            mapLayersDirections = MapNavDirections.OpenMapLayers(ScreenTransition.ZAxis),
            lineDetailToAlertsDirections = { lineId, title, icon -> LineDetailNavFactory(lineId, title, icon!!) },
            lineDetailToStopDetailDirections = StopDetailNavFactory,
            stopDetailToLineDetailDirections = LineStopTripNavFactory,
            authStateUseCase = scope.get<GetAuthStateUseCase>(),
            loginUseCaseGetter = LoginUseCaseProvider(scope),
            getFavoriteUseCase = object : UseCase<FavoriteQueryParams, Flow<Favorite?>> {
                // FavoriteStore is resolved on each invoke. The cast to Flow<Favorite?> does not
                // check the emitted element type.
                override fun invoke(params: FavoriteQueryParams): Flow<Favorite?> =
                    scope.get<FavoriteStore>().getFavorite(params) as Flow<Favorite?>
            },
            getFavoritesUseCase = favoritesSource,
            getAllSlugsWithIconsAndColorsUseCase = allSlugsWithIconsAndColorsUseCase,
            saveEditFavoriteUseCase = object : UseCase2<SaveEditFavoriteParams, Unit> {
                // The save use case is looked up from the scope on every call and suspends for as
                // long as its own invoke does. Its result and any exception pass straight through.
                override suspend fun invoke(params: SaveEditFavoriteParams) =
                    scope.get<SaveEditFavoriteUseCase>().invoke(params)
            },
            deleteFavoriteUseCase = object : UseCase2<DeleteFavoriteParams, Unit> {
                // Like the save wrapper, this resolves DeleteFavoriteUseCase per call and returns
                // or throws whatever that use case does.
                override suspend fun invoke(params: DeleteFavoriteParams) =
                    scope.get<DeleteFavoriteUseCase>().invoke(params)
            },
            getMyPlacesUseCase = object : UseCase<Unit, Flow<List<FavoriteAddress>>> {
                // Each invoke resolves the repository and reads its favoriteAddresses property at
                // that time. It returns that flow unchanged.
                override fun invoke(params: Unit): Flow<List<FavoriteAddress>> =
                    scope.get<FavoriteAddressRepository>().favoriteAddresses
            },
            createMyPlaceDirections = CreateMyPlaceNavFactory,
            getLineHasAnyAlert = { lineId ->
                scope.get<AlertsDataSource>()
                    .getLineHasAnyAlert(
                        lineId.value
                    )
            },
            getLineHasNewAlerts = { lineId ->
                scope.get<AlertsDataSource>()
                    .getLineHasNewAlerts(lineId.value)
            },
            showLineDetail = { lineId -> MapNavDirections.NavToLineDetail(lineId, null, null) },
            showRouteDirections = { destination ->
                MapNavDirections.NavToRouteInputFragmentFromHomeFragment(destination)
            },
            showRouteDirectionsFromStopDetail = RouteInputNavFactory,
            lineDetailDirections = LineNavFactory,
            stopDetailDirections = StopNavFactory,
            obtatiaRouteCostDirections = WebViewNavFactory,
            obtatiaFlowDirections = { navigation -> ObtatiaNavFactory(navigation ?: ObtatiaNavigation.Existing) },
            getFirstAvailableMyPlacePositionUseCase = object : UseCase2<Unit, Int> {
                // The repository is resolved per call. The returned position is exactly what
                // getFirstAvailablePosition gives, with no fallback.
                override suspend fun invoke(params: Unit): Int =
                    scope.get<FavoriteAddressRepository>().getFirstAvailablePosition()
            },
            homeActionsEmitter = { fragment -> fragment.getSharedViewModel<SharedViewModel>() },
            getIsSynchronizingUserDataUseCase = scope.get<AppPrefsUseCase>(),
            sendCommentDirections = SendCommentNavFactory,
            isObtatiaOnGoingUseCase = scope.get<IsObtatiaOnGoingUseCase>(),
            navToLineDetail = LineStopNavFactory,
            navToLinesFragment = { MapNavDirections.NavToLinesFragment(ScreenTransition.ZAxis) },
            editFavoritesSortDirection = ActionOnlyNavDirections(R.id.navToEditFavourites),
            favouritesUseCase = favoritesSource,
            allSlugsWithIconsForSlugUseCase = allSlugsWithIconsAndColorsUseCase,
        )
    }
}
