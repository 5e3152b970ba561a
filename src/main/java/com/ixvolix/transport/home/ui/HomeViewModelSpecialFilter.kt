/*
 * Keeps only Markers states from a marker-state flow; the element type stays ServiceMarkersState,
 * so consumers must still cast.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import app.map.markers.ServiceMarkersState

private inline val Flow<ServiceMarkersState>.markers get() = filter { it is ServiceMarkersState.Markers }
