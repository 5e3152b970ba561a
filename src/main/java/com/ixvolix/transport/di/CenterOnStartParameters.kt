package com.ixvolix.transport.di

import org.koin.core.parameter.parametersOf
import com.ixvolix.commons.location.LocationBehavior
import org.koin.core.parameter.ParametersDefinition

/**
 * Runs each time a definition taking it resolves, passing the center-on-start behavior.
 */
internal val CenterOnStartParameters: ParametersDefinition = { parametersOf(LocationBehavior.CenterOnStart) }
