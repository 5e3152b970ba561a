package com.ixvolix.transport.di

import app.transport.TransportInputs
import app.ui.common.AccessFinder
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.transport.home.ui.StartObtatiaViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StartObtatiaViewModelDefinition : Function2<Scope, ParametersHolder, StartObtatiaViewModelImpl> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): StartObtatiaViewModelImpl {
        // TransportInputs is looked up three times, once per property read; the location view
        // model uses CenterOnStart location parameters, as taxi stop detail does.
        return StartObtatiaViewModelImpl(
            frontCoroutinesParams = scope.get(),
            tracker = scope.get(),
            navigationEvents = scope.get(),
            analytics = scope.get(),
            obtatiaFlowDirections = scope.get<TransportInputs>().obtatiaFlowDirections,
            isUserLoggedInUseCase = scope.get<TransportInputs>().authStateUseCase,
            locationViewModel = scope.get { AccessFinder.locationParametersOf(LocationBehavior.CenterOnStart) },
            isObtatiaOngoingUseCase = scope.get<TransportInputs>().isObtatiaOnGoingUseCase,
            obtatiaTaxiUrlsFlow = scope.get(),
        )
    }
}
