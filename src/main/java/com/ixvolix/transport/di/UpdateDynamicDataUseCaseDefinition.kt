/*
 * Registers UpdateDynamicDataUseCase as a Koin single, so all consumers share one instance, with
 * both dependencies resolved by parameter type.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase
import org.koin.core.module.Module

internal fun Module.UpdateDynamicDataUseCaseDefinition() {
    single {
        UpdateDynamicDataUseCase(
            loadDataRepository = get(),
            coroutineExceptionHandler = get(),
        )
    }
}
