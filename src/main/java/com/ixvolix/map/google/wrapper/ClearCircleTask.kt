/*
 * Stores in circlesDiff the result of diffEmptyKeys, comparing an empty key set with the circles
 * in mapDrawables.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapCircle
import kotlin.jvm.internal.Ref
import app.map.DiffResult

internal fun clearCircleTask(
    circlesDiff: Ref.ObjectRef<DiffResult<MapCircle>>,
    wrapper: GoogleMapsWrapper
) {
    circlesDiff.element = wrapper.diffEmptyKeys(
        emptySet(),
        wrapper.mapDrawables.circles
    )
}
