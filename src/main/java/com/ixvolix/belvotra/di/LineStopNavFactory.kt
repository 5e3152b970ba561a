/*
 * Builds the line-detail direction from raw line and stop ids, with the third argument null.
 */
package com.ixvolix.belvotra.di

import linedetail.LineDetailDirections

internal val LineStopNavFactory = { lineId: String, stopId: String ->
    LineDetailDirections.NavToLineDetail(lineId, stopId, null)
}
