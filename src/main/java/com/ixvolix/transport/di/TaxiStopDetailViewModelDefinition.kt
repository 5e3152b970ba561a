/*
 * Koin definition for TaxiStopDetailViewModel, built per request from a SharedServiceId passed by
 * the caller. The ID's id field becomes the view model's slug; the other dependencies are
 * slug-based use cases for the shared service, logos, operator items and map icons, plus front
 * params, a router and directions from the scope.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.parametersOf
import app.ui.common.AccessFinder
import app.sharedservices.SharedServiceUseCase
import app.transport.TransportInputs
import app.transport2.AllSlugsLogosUseCase
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.transport.around.domain.GetTransportServiceOperatorItemsForSlugUseCase
import com.ixvolix.transport.taxistop.TaxiStopDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TaxiStopDetailViewModelDefinition : Function2<Scope, ParametersHolder, TaxiStopDetailViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): TaxiStopDetailViewModel {
        // the first parameter is read but not used
        val (sharedServiceId: SharedServiceId) = params
        // Destructuring reads the params by position, so the caller must pass a SharedServiceId
        // first, or resolution throws. Its id is the only caller-provided value the view model
        // receives, passed as slug.
        val id = sharedServiceId.id
        // The location view model uses CenterOnStart, as StartObtatiaViewModelImpl does; favourites
        // come from TransportInputs rather than from a binding of their own.
        return TaxiStopDetailViewModel(
            frontParams = scope.get(),
            taxiStopSource = scope.get { parametersOf(LocationBehavior.CenterOnStart) },
            stopRouter = scope.get(),
            slug = id,
            sharedServiceUseCase = scope.get<SharedServiceUseCase>(),
            serviceIconsUseCase = scope.get<AllSlugsLogosUseCase>(),
            servicesUseCase = scope.get<GetTransportServiceOperatorItemsForSlugUseCase>(),
            favoritesUseCase = scope.get<TransportInputs>().getFavoritesUseCase,
            mapIconsUseCase = scope.get<AllSlugsWithIconsAndColorsUseCase>(),
            directions = scope.get(),
        )
    }
}
