/*
 * Stores in polylinesDiff the result of diffEmptyKeys, comparing an empty key set with the
 * polylines in mapDrawables.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapPolyline
import kotlin.jvm.internal.Ref
import app.map.DiffResult

internal fun clearPolylineTask(
    polylinesDiff: Ref.ObjectRef<DiffResult<MapPolyline>>,
    wrapper: GoogleMapsWrapper
) {
    polylinesDiff.element = wrapper.diffEmptyKeys(
        emptySet(),
        wrapper.mapDrawables.polylines
    )
}
