/*
 * Exposes a LineDetailFragment's navigation arguments as LineDetailTexts. It wraps the fragment
 * passed as the first injection parameter in LineDetailTextsImpl.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.transport.line.ui.LineDetailFragment
import linedetail.LineDetailTexts
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LineDetailArgsDefinition: Scope.(ParametersHolder) -> LineDetailTexts = { (fragment: LineDetailFragment) ->
    LineDetailTextsImpl(
        fragment = fragment,
    )
}
