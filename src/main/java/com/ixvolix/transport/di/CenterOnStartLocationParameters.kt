package com.ixvolix.transport.di

import org.koin.core.parameter.parametersOf
import com.ixvolix.commons.location.LocationBehavior
import org.koin.core.parameter.ParametersDefinition

/**
 * Lambda supplies the center-on-start parameters when LocationViewModel is resolved.
 */
internal val CenterOnStartLocationParameters: ParametersDefinition = { parametersOf(LocationBehavior.CenterOnStart) }
