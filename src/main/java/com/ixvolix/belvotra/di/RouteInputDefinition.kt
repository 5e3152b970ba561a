/*
 * Builds a PlaceSelectionProviderImpl from the RouteInputFragment given as the first injection
 * parameter. Resolution fails if that parameter is missing or of another type.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.route.input.ui.RouteInputFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val RouteInputDefinition: Scope.(ParametersHolder) -> PlaceSelectionProviderImpl =
    { (fragment: RouteInputFragment) ->
        PlaceSelectionProviderImpl(
            fragment = fragment,
        )
    }
