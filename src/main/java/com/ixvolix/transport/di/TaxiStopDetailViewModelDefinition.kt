package com.ixvolix.transport.di

import androidx.lifecycle.d0_2
import app.sharedservices.SharedServiceUseCase
import app.transport.TransportInputs
import app.transport2.AllSlugsLogosUseCase
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.ui.common.AccessFinder
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.transport.around.domain.GetTransportServiceOperatorItemsForSlugUseCase
import com.ixvolix.transport.taxistop.TaxiStopDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the view model for one shared service; callers pass two positional parameters, a d0_2
 * value and then a SharedServiceId.
 */
object TaxiStopDetailViewModelDefinition : Function2<Scope, ParametersHolder, TaxiStopDetailViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): TaxiStopDetailViewModel {
        // the first parameter is read but not used
        val (lifecycleParameter: d0_2, sharedServiceId: SharedServiceId) = params
        // Only the raw id is passed on, not the SharedServiceId wrapper.
        val id = sharedServiceId.id
        // The location view model uses CenterOnStart, as StartObtatiaViewModelImpl does; favourites
        // come from TransportInputs rather than from a binding of their own.
        return TaxiStopDetailViewModel(
            frontCoroutinesParams = scope.get(),
            locationViewModel = scope.get { AccessFinder.locationParametersOf(LocationBehavior.CenterOnStart) },
            navigationEvents = scope.get(),
            id = id,
            sharedServiceUseCase = scope.get<SharedServiceUseCase>(),
            allSlugsLogosUseCase = scope.get<AllSlugsLogosUseCase>(),
            getTransportServiceOperatorItemsForSlugUseCase = scope.get<GetTransportServiceOperatorItemsForSlugUseCase>(),
            getFavoritesUseCase = scope.get<TransportInputs>().getFavoritesUseCase,
            allSlugsWithIconsAndColorsUseCase = scope.get<AllSlugsWithIconsAndColorsUseCase>(),
            analytics = scope.get(),
        )
    }
}
