/*
 * Registers how MiscellaneousInputs is built from a Koin Scope. Navigation directions are created
 * once, when the definition runs. Use cases are supplied as getter lambdas that call scope.get
 * only when the inputs invoke them. FavoritesSource turns a FavoriteStore, supplied lazily, into a
 * favourites use case; the transport definition in this package reuses it.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.belvotra.SharedViewModel
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.transport2.LineWithAlertExcludingSlugUseCase
import app.transport2.LinesForSlugUseCase
import app.transport2.LinesUseCase
import app.transport2.ServicesHierarchyUseCase
import app.transport2.StopsUseCase
import app.home.map.MapNavDirections
import app.navigation.MiscellaneousInputs
import app.navigation2.NavigationArgs
import app.navigation3.NavigationDirections
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.scope.Scope
import app.favorites.FavoriteStore
import com.ixvolix.commons.user.favorites.Favorite
import kotlinx.coroutines.flow.Flow
import usecase.UseCase
import app.transport.model.AlertsQuery
import app.transport.model.LineBasicInfo
import app.transport.model.TransportServiceHierarchy
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import org.koin.core.parameter.ParametersHolder

/**
 * The parameters argument is ignored, so the result depends only on the scope. Each getter does a
 * fresh scope lookup on every call, so a missing binding surfaces when a getter runs, not when the
 * inputs are built. The casts are unchecked: type arguments are erased, so only the raw UseCase
 * type is checked and a mismatch would show up later, where values are read. wizardCloser takes
 * its argument and returns the SharedViewModel that Koin's getSharedViewModel resolves for it.
 */
@Suppress("UNCHECKED_CAST")
val miscellaneousInputsDefinitionBinding:
        (Scope, ParametersHolder) -> MiscellaneousInputs = { scope, _ ->
    MiscellaneousInputs(
        myInterestDirections = MapNavDirections.openMyInterests(),
        contactDirections = NavigationArgs.FromAmbInfoToContact(ScreenTransition.ZAxis),
        myPlacesDirections = NavigationDirections.NavToMyPlaces(ScreenTransition.ZAxis),
        servicesHierarchyUseCaseGetter = { scope.get<ServicesHierarchyUseCase>() as UseCase<Unit, Flow<TransportServiceHierarchy>> },
        linesForSlugUseCaseGetter = { scope.get<LinesForSlugUseCase>() as UseCase<Slug, Flow<List<LineBasicInfo>>> },
        allServiceSlugsForSlugUseCaseGetter = { scope.get<ServiceSlugsForSlugUseCase>() },
        allServicesForSlugUseCaseGetter = { scope.get<ServicesForSlugUseCase>() },
        linesWithAlertExcludingSlugGetter = { scope.get<LineWithAlertExcludingSlugUseCase>() as UseCase<AlertsQuery, Flow<List<LineBasicInfo>>> },
        linesWithAlertForSlugGetter = { scope.get<LinesUseCase>() },
        stopsWithAlertForSlugGetter = { scope.get<StopsUseCase>() },
        slugsWithIconsAndColorsSlugGetter = { scope.get<AllSlugsWithIconsAndColorsUseCase>() as UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>> },
        getFavoritesUseCase = FavoritesSource { scope.get<FavoriteStore>() },
        showLineDetail = { lineId -> MapNavDirections.NavToLineDetail(lineId, null, null) },
        wizardCloser = { it.getSharedViewModel<SharedViewModel>() },
        myProfileDirections = NavigationDirections.NavToMyProfile(ScreenTransition.ZAxis),
    )
}

/**
 * The favourites as the use cases read them, from the favourite store; the store is looked up
 * on each call.
 */
class FavoritesSource(private val store: () -> FavoriteStore) : UseCase<Unit, Flow<List<Favorite>>> {
    /**
     * The cast only checks that the result is a Flow, because the element type is erased. The
     * store is fetched inside invoke, so each invoke returns the flow of whatever store the lambda
     * yields at that moment.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Unit): Flow<List<Favorite>> = store().getFavourites() as Flow<List<Favorite>>
}
