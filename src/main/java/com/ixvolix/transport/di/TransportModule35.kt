/*
 * Supplies the DateProvider as a new SystemClock on each call and takes nothing from the scope or
 * the parameters.
 */
package com.ixvolix.transport.di

import app.transit.SystemClock
import app.ui.common.DateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule35 : (Scope, ParametersHolder) -> DateProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): DateProvider {
        return SystemClock()
    }
}
