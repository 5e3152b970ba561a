package com.ixvolix.transport.di

import app.ui.common.AccessFinder
import com.ixvolix.commons.location.LocationBehavior
import org.koin.core.parameter.ParametersDefinition

/**
 * Runs each time a definition taking it resolves, passing the center-on-start behavior.
 */
internal val CenterOnStartParameters: ParametersDefinition = { AccessFinder.fromBehavior(LocationBehavior.CenterOnStart) }
