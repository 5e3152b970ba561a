/*
 * Stores in circlesDiff the result of diffMapKeys, comparing the circles already added with those
 * in mapDrawables.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapCircle
import kotlin.jvm.internal.Ref
import app.map.DiffResult

internal fun circleTask(
    circlesDiff: Ref.ObjectRef<DiffResult<MapCircle>>,
    wrapper: GoogleMapsWrapper
) {
    circlesDiff.element = wrapper.diffMapKeys(
        wrapper.addedCircles,
        wrapper.mapDrawables.circles
    )
}
