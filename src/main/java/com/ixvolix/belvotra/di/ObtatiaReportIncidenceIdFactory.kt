/*
 * Koin definition that takes the report fragment as its first parameter and wraps it in
 * ObtatiaReportIncidenceIdFromArgs, which reads the id while it is constructed.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.obtatia.incidence.ui.ObtatiaReportIncidenceFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ObtatiaReportIncidenceIdFactory = { scope: Scope, params: ParametersHolder ->
    val (fragment: ObtatiaReportIncidenceFragment) = params
    ObtatiaReportIncidenceIdFromArgs(fragment)
}
