/*
 * Maps a StopId to the line-detail screen's stop-detail direction, using the raw id.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.commons.transport.StopId
import linedetail.LineDetailDirections

internal val StopDetailNavFactory = { stopId: StopId ->
    LineDetailDirections.NavToStopDetail(stop = stopId.id)
}
