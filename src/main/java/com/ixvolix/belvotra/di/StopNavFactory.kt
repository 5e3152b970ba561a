/*
 * Maps a StopId to the map's stop-detail direction, using the raw id.
 */
package com.ixvolix.belvotra.di

import app.home.map.MapNavDirections
import com.ixvolix.commons.transport.StopId

internal val StopNavFactory = { stopId: StopId ->
    MapNavDirections.NavToStopDetail(stop = stopId.id)
}
