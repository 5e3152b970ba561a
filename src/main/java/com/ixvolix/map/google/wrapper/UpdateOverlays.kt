/*
 * Applies the diffs held on the wrapper to the map in a fixed order: markers, cluster items,
 * polylines, circles, polygons, then tiles. Each diff is applied against its matching added list,
 * using an adder for that kind and a remover built from updateHolder. A null diff is skipped.
 */
package com.ixvolix.map.google.wrapper

import kotlin.jvm.internal.Ref
import mapobjects.MapObjectFactory

internal fun updateOverlays(
    clearMarkers: Ref.BooleanRef,
    wrapper: GoogleMapsWrapper,
    updateHolder: MapObjectFactory
) {
    // When the markers task set the clear flag, clearCaches runs before any diff is applied.
    if (clearMarkers.element) {
        clearCaches(wrapper)
    }

    val markersDiff = wrapper.markerDiff
    if (markersDiff != null) {
        // This map is taken from addedMarkers before applyDiff runs and is passed to the adder.
        val mapOfMarkers = wrapper.addedMarkers.toMap()
        markersDiff.applyDiff(
            oldList = wrapper.addedMarkers,
            add = markerAdder(mapOfMarkers, wrapper),
            remove = wrapper.markerRemover(updateHolder),
            modify = markerNoop
        )
    }

    val clusterItemsDiff = wrapper.overlayMarkerDiff
    // Cluster items are applied only while clustering is active and a cluster manager exists.
    // cluster() then runs clustering again after the changes.
    if (clusterItemsDiff != null && wrapper.clusteringActive) {
        val clusterManager = wrapper.clusterManager
        if (clusterManager != null) {
            clusterItemsDiff.applyDiff(
                oldList = wrapper.clusterItems,
                add = clusterAdder(clusterManager),
                remove = wrapper.clusterRemover(clusterManager),
                modify = null
            )
            clusterManager.cluster()
        }
    }

    wrapper.polylineDiff?.applyDiff(
        oldList = wrapper.addedPolylines,
        add = polylineSelector,
        remove = wrapper.polylineRemover(updateHolder),
        modify = null
    )

    wrapper.circleDiff?.applyDiff(
        oldList = wrapper.addedCircles,
        add = circleSelector,
        remove = wrapper.circleRemover(updateHolder),
        modify = null
    )

    wrapper.polygonDiff?.applyDiff(
        oldList = wrapper.addedPolygons,
        add = polygonSelector,
        remove = wrapper.polygonRemover(updateHolder),
        modify = null
    )

    wrapper.tilesDiff?.applyDiff(
        oldList = wrapper.addedTiles,
        add = tilesSelector,
        remove = wrapper.tilesRemover(updateHolder),
        modify = null
    )

}
