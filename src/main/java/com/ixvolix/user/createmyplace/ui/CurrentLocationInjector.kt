/*
 * Acts as a factory lambda that resolves a CurrentLocationUiHelper from the Koin container reached
 * through the given ComponentCallbacks on every invocation, using no qualifier and the optional
 * parameters.
 */
package com.ixvolix.user.createmyplace.ui

import android.content.ComponentCallbacks
import currentlocation.CurrentLocationUiHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition

class CurrentLocationInjector(
        private val callbacks: ComponentCallbacks,
        private val parameters: ParametersDefinition?
    ) : () -> CurrentLocationUiHelper {
            override fun invoke(): CurrentLocationUiHelper {
                return callbacks.getKoin().get(CurrentLocationUiHelper::class, null, parameters)
            }
}
