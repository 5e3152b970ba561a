/*
 * Registers a Koin factory creating a new ServiceSlugsForSlugUseCase per resolution on top of the
 * ServicesHierarchyUseCase binding.
 */
package com.ixvolix.transport.di

import app.transport2.ServicesHierarchyUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import org.koin.core.module.Module

internal fun Module.ServiceSlugsForSlugUseCaseDefinition() {
    factory {
        ServiceSlugsForSlugUseCase(
            servicesHierarchyUseCase = get<ServicesHierarchyUseCase>(),
        )
    }
}
