/*
 * Resolves a LocationViewModel from the scope and forwards the caller's LocationBehavior as the
 * only parameter of that nested lookup.
 */
package com.ixvolix.transport.di

import com.ixvolix.commons.location.LocationBehavior
import org.koin.core.parameter.parametersOf
import app.location2.LocationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModuleDefinition5 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any {
        // elementAt throws if there is no parameter at index 0 or if that parameter is not a
        // LocationBehavior.
        val locationBehavior: LocationBehavior = params.elementAt(0, LocationBehavior::class)
        return scope.get<LocationViewModel>(parameters = { parametersOf(locationBehavior) })
    }
}
