/*
 * Registers a Koin factory creating a new SharedServiceUseCase per resolution over the
 * SharedServicesDataSource binding.
 */
package com.ixvolix.transport.di

import app.sharedservices.SharedServiceUseCase
import datasources.SharedServicesDataSource
import org.koin.core.module.Module

internal fun Module.SharedServiceUseCaseDefinition() {
    factory {
        SharedServiceUseCase(
            sharedServicesDataSource = get<SharedServicesDataSource>(),
        )
    }
}
