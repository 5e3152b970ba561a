/*
 * Registers a Koin factory that builds a new AllSlugsWithIconsAndColorsUseCase on each resolution,
 * fed by the services hierarchy use case and the same fixed base URL.
 */
package com.ixvolix.transport.di

import app.dispatchers.AppConfigSource
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import app.transport2.ServicesHierarchyUseCase
import org.koin.core.module.Module

internal fun Module.AllSlugsWithIconsAndColorsUseCaseDefinition() {
    factory {
        val servicesHierarchyUseCase = get<ServicesHierarchyUseCase>()
        // update() is called every time this factory resolves, always before the use case is
        // constructed.
        get<AppConfigSource>().update()

        AllSlugsWithIconsAndColorsUseCase(
            servicesHierarchyUseCase = servicesHierarchyUseCase,
            baseUrl = "https://api.transit.example/v2/",
        )
    }
}
