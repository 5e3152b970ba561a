/*
 * Unwraps the timetable list from each Ok result the filtered upstream delivers, emitting one list
 * per result, empty lists included.
 */
package com.ixvolix.transport.detail.ui

import app.transit.Timetable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import api.result.Result2

class TimetablesFlow(private val upstream: FilterIsInstanceFlow<Result2.Ok<List<Timetable>>>) :
	Flow<List<Timetable>> {
	override suspend fun collect(collector: FlowCollector<List<Timetable>>) {
		upstream.collect {
			collector.emit((it as Result2.Ok<List<Timetable>>).value)
		}
	}

}
