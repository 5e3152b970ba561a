/*
 * Provides an Identifiable for a PublicServiceDetailFragment by wrapping the fragment, passed as
 * the first injection parameter, in PublicServiceIdentifiable.
 */
package com.ixvolix.belvotra.di

import app.stop.Identifiable
import com.ixvolix.transport.detail.ui.PublicServiceDetailFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PublicServiceDetailDefinition: Scope.(ParametersHolder) -> Identifiable =
    { (fragment: PublicServiceDetailFragment) ->
        PublicServiceIdentifiable(
            fragment = fragment,
        )
    }
