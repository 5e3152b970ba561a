/*
 * Builds the place detail view model from PlaceDetailViewModelFactoryParams passed first to the
 * Koin call. The params supply the location, the place, the selected slugs and service, and the
 * around detail view model. The scope supplies the use cases, analytics, navigation and a location
 * view model that centres on start. Several params values are passed twice: once directly and once
 * inside the starting saved state.
 */
package com.ixvolix.transport.di

import androidx.lifecycle.SavedStateHandle
import app.transport.PlaceDetailViewModelFactoryParams
import app.transport.TransportInputs
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.transport.detail.ui.PlaceDetailSavedState
import com.ixvolix.transport.detail.ui.PlaceDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

object TransportModule36 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        val params1: PlaceDetailViewModelFactoryParams =
            params.elementAt(0, PlaceDetailViewModelFactoryParams::class)
        // The SavedStateHandle starts empty, so the only starting state is the
        // PlaceDetailSavedState built below. Its transport mode is the current value of the around
        // detail view model's flow, which must already hold one.
        return PlaceDetailViewModel(
            coroutinesParams = scope.get(),
            appScope = scope.get(),
            savedstateHandle = SavedStateHandle(),
            analytics = scope.get(),
            location = params1.location,
            getPlaceFromCoordinatesUseCase = scope.get(),
            getPlacesFromResult = scope.get(),
            currentLocationViewModel = scope.get {
                parametersOf(
                    LocationBehavior.CenterOnStart,
                )
            },
            aroundDetailViewModel = params1.aroundDetailViewModel,
            intentEmitter = scope.get(),
            getContactUrlsUseCase = scope.get(),
            selectedPlace = params1.place,
            state = PlaceDetailSavedState(
                selectedSlugs = params1.selectedSlugs,
                location = params1.location,
                place = params1.place,
                selectedTransportMode = params1.aroundDetailViewModel.observeTransportMode.replayCache.first(),
                selectedService = params1.selectedService,
            ),
            sendCommentDirections = scope.get<TransportInputs>().sendCommentDirections,
            navigator = scope.get(),
        )
    }
}
