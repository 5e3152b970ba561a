/*
 * Builds the StopDetailView for one stop as a PublicServiceDetailViewModelImpl. The stop id,
 * location and map-related values come from the StopDetailViewModelFactoryParams at index 0, and
 * every service comes from the Koin scope. Navigation actions come from TransportInputs, either as
 * stored functions or wrapped in a lambda.
 */
package com.ixvolix.transport.di

import app.transport.StopDetailViewModelFactoryParams
import app.transport.TransportInputs
import app.stop.StopDetailView
import com.ixvolix.transport.detail.ui.PublicServiceDetailViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule28 : (Scope, ParametersHolder) -> StopDetailView {
    override fun invoke(scope: Scope, params: ParametersHolder): StopDetailView {
        val paramsModel: StopDetailViewModelFactoryParams =
            params.elementAt(0, StopDetailViewModelFactoryParams::class)
        return PublicServiceDetailViewModelImpl(
            stopId = paramsModel.stopId.id,
            tracker = scope.get(),
            fetchStopId = scope.get(),
            linesByStop = scope.get(),
            transportIcons = scope.get(),
            getTimetableForStopUseCase = scope.get(),
            getRealTimesForStopUseCase = scope.get(),
            frontCoroutines = scope.get(),
            navigation = scope.get(),
            // Builds the line detail directions for this stop when a line is picked
            lineTrackingIntentGenerator = { lineId, stopTripHeadsign ->
                scope.get<TransportInputs>().stopDetailToLineDetailDirections(
                    lineId,
                    paramsModel.stopId,
                    stopTripHeadsign,
                )
            },
            navigateSearchPlace = scope.get<TransportInputs>().showRouteDirections,
            fetchContactUrls = scope.get(),
            intentLauncher = scope.get(),
            userLocation = paramsModel.location,
            getMapMarkersUseCase = scope.get(),
            showDistance = paramsModel.mapVisibleRegion,
            mapCentered = paramsModel.areClustersVisible,
            comingFromSubscreen = paramsModel.history,
            onCommentButtonClick = scope.get<TransportInputs>().sendCommentDirections,
            getFavorites = scope.get<TransportInputs>().getFavoritesUseCase,
        )
    }
}
