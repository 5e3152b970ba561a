package com.ixvolix.transport.di

import app.ui.common.AccessFinder
import com.ixvolix.commons.location.LocationBehavior
import org.koin.core.parameter.ParametersDefinition

/**
 * Lambda supplies the center-on-start parameters when LocationViewModel is resolved.
 */
internal val CenterOnStartLocationParameters: ParametersDefinition = { AccessFinder.fromBehavior(LocationBehavior.CenterOnStart) }
