/*
 * Fills the cluster-item and marker diff refs for the next overlay update. With clustering active,
 * the drawable markers are split by shouldBeClustered. Cluster items are diffed against
 * wrapper.clusterItems and plain markers against addedMarkers. Otherwise all markers are diffed
 * against addedMarkers, and clusterItemsDiff is left untouched.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapMarker
import kotlin.jvm.internal.Ref
import app.map.DiffResult

internal fun markersTask(
    wrapper: GoogleMapsWrapper,
    clusterItemsDiff: Ref.ObjectRef<DiffResult<MapMarker>>,
    markersDiff: Ref.ObjectRef<DiffResult<MapMarker>>,
    clearMarkers: Ref.BooleanRef
) {

    if (wrapper.clusteringActive) {
        val (clusterItems, markers) = wrapper.mapDrawables.markers
            .partition { it.shouldBeClustered }
        clusterItemsDiff.element =
            wrapper.diffMapKeys(
                wrapper.clusterItems,
                clusterItems
            ).mapIfExceedLimit {
                // Too large a cluster diff: flag the markers for clearing and rebuild from empty keys
                clearMarkers.element = true
                wrapper.diffEmptyKeys(
                    emptySet(),
                    clusterItems
                )
            }
        // This step must come after the cluster diff, because that diff's fallback can set
        // clearMarkers. When the flag is set, the plain markers are also diffed from an empty key
        // set.
        markersDiff.element =
            if (clearMarkers.element) wrapper.diffEmptyKeys(
                emptySet(),
                markers
            ) else {
                wrapper.diffMapKeys(
                    wrapper.addedMarkers,
                    markers
                )
            }
    } else {
        markersDiff.element =
            wrapper.diffMapKeys(
                wrapper.addedMarkers,
                wrapper.mapDrawables.markers
            )
    }
}
