/*
 * Registers a Koin factory for SharedServiceExistsUseCaseImpl, bound to its concrete type, that
 * delegates to the SharedServiceUseCase binding.
 */
package com.ixvolix.transport.di

import app.sharedservices.SharedServiceUseCase
import com.ixvolix.transport.sharedservice.domain.SharedServiceExistsUseCaseImpl
import org.koin.core.module.Module

internal fun Module.SharedServiceExistsUseCaseImplDefinition() {
    factory {
        SharedServiceExistsUseCaseImpl(
            sharedServiceUseCase = get<SharedServiceUseCase>(),
        )
    }
}
