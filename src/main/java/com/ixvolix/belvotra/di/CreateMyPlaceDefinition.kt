/*
 * Builds a UserPlaceProviderImpl from the CreateMyPlaceFragment that the caller passes as the
 * first injection parameter. The parameter is destructured and typed as that fragment.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.user.createmyplace.ui.CreateMyPlaceFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CreateMyPlaceDefinition: Scope.(ParametersHolder) -> UserPlaceProviderImpl =
    { (fragment: CreateMyPlaceFragment) ->
        UserPlaceProviderImpl(
            fragment = fragment,
        )
    }
