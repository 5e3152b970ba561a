/*
 * Registers UpdateSharedServicesUseCaseImpl as a Koin single under its concrete type, which is why
 * the around detail definition requests it by that class; geopoints come from GeoPointsRepository.
 */
package com.ixvolix.transport.di

import app.initialdata.GeoPointsRepository
import com.ixvolix.transport.sharedservice.domain.UpdateSharedServicesUseCaseImpl
import org.koin.core.module.Module

internal fun Module.UpdateSharedServicesUseCaseDefinition() {
    single {
        UpdateSharedServicesUseCaseImpl(
            coroutineExceptionHandler = get(),
            loadDataRepository = get(),
            getGeopointsSharedOperatorsUseCase = get<GeoPointsRepository>(),
        )
    }
}
