/*
 * Maps a LineId to the map's line-detail direction, passing its raw value and leaving both other
 * arguments null.
 */
package com.ixvolix.belvotra.di

import app.home.map.MapNavDirections
import com.ixvolix.commons.transport.LineId

internal val LineNavFactory = { lineId: LineId ->
    MapNavDirections.NavToLineDetail(lineId.value, null, null)
}
