package com.ixvolix.transport.di

import app.transport.StopDetailViewModelFactoryParams
import app.transport.TransportInputs
import com.ixvolix.transport.detail.ui.PublicServiceDetailViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule28 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Only the first parameter is read; the stop id, initial location, map region, cluster
        // flag and history all come from this one object.
        val paramsModel: StopDetailViewModelFactoryParams =
            params.elementAt(0, StopDetailViewModelFactoryParams::class)
        // Every unqualified scope.get() resolves by the declared constructor parameter type, so
        // each of these types must be registered or creation fails. The directions lambda captures
        // the scope and looks up TransportInputs each time it runs, not once here.
        return PublicServiceDetailViewModelImpl(
            stopIdFlow = paramsModel.stopId,
            tracker = scope.get(),
            stopIdFetcher = scope.get(),
            linesByStopUseCase = scope.get(),
            allSlugsWithIconsAndColorsUseCase = scope.get(),
            getTimetableForStopUseCase = scope.get(),
            getRealTimesForStopUseCase = scope.get(),
            getLinesWithTimeForStopUseCase = scope.get(),
            frontCoroutinesParams = scope.get(),
            navigationEvents = scope.get(),
            // Builds the line detail directions for this stop when a line is picked
            goToLineDetailDirections = { lineId, stopTripHeadsign ->
                scope.get<TransportInputs>().stopDetailToLineDetailDirections(
                    lineId,
                    paramsModel.stopId,
                    stopTripHeadsign,
                )
            },
            showRouteDirections = scope.get<TransportInputs>().showRouteDirections,
            contactUrlsFetcher = scope.get(),
            placeOfOriginAccessSource = scope.get(),
            initialStopCoordinates = paramsModel.location,
            mapMarkersUseCase = scope.get(),
            mapVisibleRegion = paramsModel.mapVisibleRegion,
            areClustersVisible = paramsModel.areClustersVisible,
            history = paramsModel.history,
            sendCommentDirections = scope.get<TransportInputs>().sendCommentDirections,
            getFavoritesUseCase = scope.get<TransportInputs>().getFavoritesUseCase,
        )
    }
}
