/*
 * Stores in polygonsDiff the result of diffEmptyKeys, comparing an empty key set with the polygons
 * in mapDrawables.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapPolygon
import kotlin.jvm.internal.Ref
import app.map.DiffResult

internal fun clearPolygonTask(
    polygonsDiff: Ref.ObjectRef<DiffResult<MapPolygon>>,
    wrapper: GoogleMapsWrapper
) {
    polygonsDiff.element = wrapper.diffEmptyKeys(
        emptySet(),
        wrapper.mapDrawables.polygons
    )
}
