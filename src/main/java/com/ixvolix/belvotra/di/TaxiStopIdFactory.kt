/*
 * Koin definition that takes the taxi stop fragment as its first parameter and wraps it in
 * TaxiStopIdFromArgs.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.transport.taxistop.TaxiStopDetailFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val TaxiStopIdFactory = { scope: Scope, params: ParametersHolder ->
    val (fragment: TaxiStopDetailFragment) = params
    TaxiStopIdFromArgs(fragment)
}
