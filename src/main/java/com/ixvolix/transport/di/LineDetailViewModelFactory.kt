/*
 * Builds the line detail view model from three positional request parameters and a
 * SavedStateHandle found by type, taking the rest from the requesting Koin scope. The navigation
 * lambdas resolve TransportInputs only when they run, not when the view model is built.
 */
package com.ixvolix.transport.di

import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.commons.transport.LineId
import com.ixvolix.transport.line.domain.GetLineDetailUseCase
import com.ixvolix.transport.line.domain.GetShapesByIdsUseCase
import com.ixvolix.transport.line.domain.GetLineAlertsStateUseCase
import com.ixvolix.transport.line.ui.LineDetailViewModel
import app.transport.TransportInputs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import transport.model.LinesByStopUseCase
import app.transport2.ServicesHierarchyUseCase
import contact.ContactUrlsFetcher

/**
 * Expects three positional parameters, the screen's line id, selected stop id and trip headsign
 * (pathSlug, currentSlug, myPlaceId; the last two may be null); the SavedStateHandle is the view model's own.
 */
internal class LineDetailViewModelFactory : (Scope, ParametersHolder) -> LineDetailViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LineDetailViewModel {
        // Destructuring is positional: the first parameter must be a non-null String and becomes
        // lineId, the second becomes stopId and the third selectedLineId; for example
        // parametersOf("L1", null, null, handle) gives line L1 with no stop or selection, and the
        // handle is then found by type.
        val (
            pathSlug: String,
            currentSlug: String?,
            myPlaceId: String?,
        ) = params
        val savedStateHandle: SavedStateHandle = params.get()
        return LineDetailViewModel(
            state = savedStateHandle,
            coroutinesParams = scope.get(),
            analytics = scope.get(),
            lineId = pathSlug,
            stopId = currentSlug,
            selectedLineId = myPlaceId,
            navigator = scope.get(),
            currentLocationViewModel = scope.get { parametersOf(LocationBehavior.IgnoreFirstResult) },
            getLineDetailUseCase = scope.get<GetLineDetailUseCase>(),
            getAlertsStateUseCase = scope.get<GetLineAlertsStateUseCase>(),
            getShapesByIdsUseCase = scope.get<GetShapesByIdsUseCase>(),
            loginUseCase = scope.get<TransportInputs>().loginUseCaseGetter(),
            lineDetailToAlertsDirections = { title, icon ->
                scope.get<TransportInputs>().lineDetailToAlertsDirections(
                    LineId(value = pathSlug),
                    title,
                    icon
                )
            },
            onStopSelected = { stopId ->
                scope.get<TransportInputs>().lineDetailToStopDetailDirections(stopId)
            },
            intentEmitter = scope.get(),
            getContactUrlsUseCase = scope.get<ContactUrlsFetcher>(),
            // Waits for a real-time use case of this revision (GetFullRealTimeForStopUseCase is another's):
            getFullRealTimeForStopUseCase = null,
            getServicesHierarchyUseCase = scope.get<ServicesHierarchyUseCase>(),
            sendCommentDirections = scope.get<TransportInputs>().sendCommentDirections,
            getLinesByStopUseCase = scope.get<LinesByStopUseCase>(),
            navToLineDetail = scope.get<TransportInputs>().navToLineDetail,
            getFavoriteUseCase = scope.get<TransportInputs>().getFavoriteUseCase,
        )
    }
}
