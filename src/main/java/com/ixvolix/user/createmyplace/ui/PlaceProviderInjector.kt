/*
 * Acts as a factory lambda that looks up a PlaceProvider in Koin through the given
 * ComponentCallbacks each time it is invoked, with no qualifier and the optional parameters.
 */
package com.ixvolix.user.createmyplace.ui

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import app.places.api.PlaceProvider

class PlaceProviderInjector(
        private val callbacks: ComponentCallbacks,
        private val parameters: ParametersDefinition?
    ) : () -> PlaceProvider {
            override fun invoke(): PlaceProvider {
                return callbacks.getKoin().get(PlaceProvider::class, null, parameters)
            }
}
