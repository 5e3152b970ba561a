package com.ixvolix.belvotra.di

import com.ixvolix.belvotra.SharedViewModel
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import app.lines2.LineNavigationActions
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
import places.FavoritesSource
import org.koin.core.parameter.ParametersHolder

/**
 * Unlike TransportInputsDefinition, the use case fields here are lambdas, so each use case is
 * fetched from scope only when the caller invokes it, and again on every call. Only
 * FavoritesSource is resolved when this binding runs. The second argument is ignored. The three
 * navigation fields other than navToLineDetail are plain values built once, not per call.
 */
val miscellaneousInputsDefinitionBinding:
        (Scope, ParametersHolder) -> MiscellaneousInputs = { scope, _ ->
    MiscellaneousInputs(
        openMyInterests = MapNavDirections.createOpenMyInterests(),
        navToAmbInfoContactFragment = NavigationArgs.FromAmbInfoToContactArgs(ScreenTransition.ZAxis),
        navToMyPlacesFragment = NavigationDirections.NavToMyPlacesDirections(ScreenTransition.ZAxis),
        getLinesChipsForTransportProviderUseCase = { scope.get<ServicesHierarchyUseCase>() },
        getLinesForSlugUseCase = { scope.get<LinesForSlugUseCase>() },
        getServiceSlugsForSlugUseCase = { scope.get<ServiceSlugsForSlugUseCase>() },
        getServicesForSlugUseCase = { scope.get<ServicesForSlugUseCase>() },
        getAlertInferredElementsFromSlugUseCase = { scope.get<LineWithAlertExcludingSlugUseCase>() },
        getTransportDataForSlug = { scope.get<LinesUseCase>() },
        linesAndStopUseCase = { scope.get<StopsUseCase>() },
        getAllSlugsWithIconsAndColors = { scope.get<AllSlugsWithIconsAndColorsUseCase>() },
        favoritesSource = scope.get<FavoritesSource>(),
        navToLineDetail = { lineId -> LineNavigationActions.NavToLineDetail(lineId, null, null) },
        getSharedViewModel = { it.getSharedViewModel<SharedViewModel>() },
        navToMyProfileFragment = NavigationDirections.NavToMyProfileDirections(ScreenTransition.ZAxis),
    )
}
