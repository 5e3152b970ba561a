/*
 * Turns a stream of optional stop accesses into animated camera moves to each access's latitude
 * and longitude.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.commons.location.Location
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.home.ui.MoveCamera
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StopCameraFlow(private val upstream: Flow<StopAccessModel?>) :
	Flow<MoveCamera> {
	override suspend fun collect(collector: FlowCollector<MoveCamera>) {
		upstream.collect {
			// A null access is skipped; each access moves the camera with animation.
			val t = it ?: return@collect
			// Every non-null access emits, even one equal to the previous, so the camera animates
			// again to the same place.
			collector.emit(
				MoveCamera(
					location = Location(t.latitude, t.longitude),
					animated = true
				)
			)

		}
	}

}
