/*
 * Builds a SlugsWithIconsForSlugUseCase from the scope's ServicesForSlugUseCase and a fixed base
 * URL, after asking the AppConfigSource to update.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.domain.ServicesForSlugUseCase
import app.dispatchers.AppConfigSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.SlugsWithIconsForSlugUseCase

/** Named factory for [SlugsWithIconsForSlugUseCase]. */
object SlugsWithIconsForSlugUseCaseFactory : (Scope, ParametersHolder) -> SlugsWithIconsForSlugUseCase {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SlugsWithIconsForSlugUseCase {
        val getAllServicesForSlugUseCase: ServicesForSlugUseCase = scope.get()
        val appConfigData: AppConfigSource = scope.get()
        // update() runs as a side effect on each invocation, before the use case is built. Its
        // result is not used, and the config source is not passed on.
        appConfigData.update()
        // The base URL is a literal here rather than being read from the config source.
        return SlugsWithIconsForSlugUseCase(
            getAllServicesForSlugUseCase = getAllServicesForSlugUseCase,
            baseUrl = "https://api.transit.example/v2/",
        )
    }
}
