/*
 * Creates the public service detail wrapper for a stop from the StopDetailViewModelFactoryParams
 * passed first to the Koin call. The same params object feeds both the stop id flow and the inner
 * detail view model, so both are built for one stop. Everything else comes from the scope or from
 * TransportInputs.
 */
package com.ixvolix.transport.di

import app.map.markers.StopByIdUseCase
import app.transport.StopDetailViewModelFactoryParams
import app.transport.TransportInputs
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.transport.detail.ui.PublicServiceDetailViewModelWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

object TransportModule27 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // elementAt reads by position only, so a call made without a first parameter fails here
        // before anything else is resolved.
        val params1: StopDetailViewModelFactoryParams =
            params.elementAt(0, StopDetailViewModelFactoryParams::class)
        return PublicServiceDetailViewModelWrapper(
            frontCoroutinesParams = scope.get(),
            tracker = scope.get(),
            public_service_detail = scope.get {
                // Forwards the caller's params unchanged as the first parameter, which is the slot
                // TransportModule28 reads when it builds a StopDetailView.
                parametersOf(
                    params1,
                )
            },
            locationViewModel = scope.get {
                parametersOf(
                    LocationBehavior.CenterOnStart,
                )
            },
            loginUseCaseGetter = scope.get<TransportInputs>().loginUseCaseGetter(),
            showRouteDirectionsFromStopDetail = scope.get<TransportInputs>()
                .showRouteDirectionsFromStopDetail,
            stopIdFlow = params1.stopId,
            stopByIdUseCase = scope.get<StopByIdUseCase>(),
            allSlugsWithIconsAndColorsUseCase = scope.get<AllSlugsWithIconsAndColorsUseCase>(),
            navigationEvents = scope.get(),
        )
    }
}
