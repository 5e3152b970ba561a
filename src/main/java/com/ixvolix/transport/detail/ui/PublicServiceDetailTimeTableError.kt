/*
 * Errors on an Err result or null timetables; an empty list passes.
 */
package com.ixvolix.transport.detail.ui

import result.Result
import result.Result.Err
import app.transit.ItinerariesTimetable

internal fun showTimeTableError(result: Result<*>, timetables: List<ItinerariesTimetable>?) =
    result is Err || timetables == null
