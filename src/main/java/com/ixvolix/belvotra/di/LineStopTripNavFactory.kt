/*
 * Maps typed line and stop ids plus a trip headsign to the stop screen's line-detail action,
 * unwrapping both ids to their raw values.
 */
package com.ixvolix.belvotra.di

import app.stop.StopNavActions
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.StopId

internal val LineStopTripNavFactory = { lineId: LineId, stopId: StopId, stopTripHeadsign: String ->
    StopNavActions.NavToLineDetail(
        lineId = lineId.value,
        selectedStopId = stopId.id,
        selectedStopTripHeadsign = stopTripHeadsign
    )
}
