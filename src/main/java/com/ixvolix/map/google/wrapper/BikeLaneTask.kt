/*
 * Stores in tilesDiff the result of diffMapKeys, comparing the tiles already added with the tiles
 * in mapDrawables.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapTiles
import kotlin.jvm.internal.Ref
import app.map.DiffResult

internal fun bikeLaneTask(
    tilesDiff: Ref.ObjectRef<DiffResult<MapTiles>>,
    wrapper: GoogleMapsWrapper
) {
    tilesDiff.element = wrapper.diffMapKeys(
        wrapper.addedTiles,
        wrapper.mapDrawables.tiles
    )
}
