package com.ixvolix.transport.di

import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.commons.transport.LineId
import com.ixvolix.transport.domain.GetFullRealTimeForStopUseCase
import com.ixvolix.transport.line.domain.GetLineDetailUseCase
import com.ixvolix.transport.line.domain.GetShapesByIdsUseCase
import com.ixvolix.transport.line.domain.GetLineAlertsStateUseCase
import com.ixvolix.transport.line.ui.LineDetailViewModel
import app.transport.TransportInputs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import sharing.TrackShareDeviceListProvider
import app.transport2.ServicesHierarchyUseCase
import zbe.LineZbeAreaUseCase

/**
 * Expects four positional parameters: a SavedStateHandle, then three Strings (pathSlug,
 * currentSlug, myPlaceId).
 */
internal class LineDetailViewModelFactory : (Scope, ParametersHolder) -> LineDetailViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LineDetailViewModel {
        // The three Strings share a type, so a caller that swaps them still compiles but passes
        // the wrong ids.
        val (
            savedStateHandle: SavedStateHandle,
            pathSlug: String,
            currentSlug: String,
            myPlaceId: String,
        ) = params
        // The location view model ignores its first result, unlike the home screen one. The
        // direction lambdas resolve TransportInputs when invoked, not here. The alerts lambda
        // always wraps pathSlug as the LineId, whatever slug is currently shown.
        return LineDetailViewModel(
            savedStateHandle = savedStateHandle,
            coroutineParams = scope.get(),
            tracker = scope.get(),
            pathSlug = pathSlug,
            currentSlug = currentSlug,
            myPlaceId = myPlaceId,
            navigationEvents = scope.get(),
            locationViewModel = scope.get { parametersOf(LocationBehavior.IgnoreFirstResult) },
            getLineDetailUseCase = scope.get<GetLineDetailUseCase>(),
            lineAlertsStateFlow = scope.get<GetLineAlertsStateUseCase>(),
            getShapesByIdsUseCase = scope.get<GetShapesByIdsUseCase>(),
            loginUseCase = scope.get<TransportInputs>().loginUseCaseGetter(),
            lineDetailToAlertsDirections = { title, icon ->
                scope.get<TransportInputs>().lineDetailToAlertsDirections(
                    LineId(value = pathSlug),
                    title,
                    icon
                )
            },
            lineDetailToStopDetailDirections = { stopId ->
                scope.get<TransportInputs>().lineDetailToStopDetailDirections(stopId)
            },
            getPathFromCoordinates = scope.get(),
            zbeAreaUseCase = scope.get<LineZbeAreaUseCase>(),
            getFullRealTimeForStopUseCase = scope.get<GetFullRealTimeForStopUseCase>(),
            isObtatiaOnGoing = scope.get<ServicesHierarchyUseCase>(),
            sendCommentDirections = scope.get<TransportInputs>().sendCommentDirections,
            trackShareDeviceListProvider = scope.get<TrackShareDeviceListProvider>(),
            lineNavigationDirections = scope.get<TransportInputs>().navToLineDetail
        )
    }
}
