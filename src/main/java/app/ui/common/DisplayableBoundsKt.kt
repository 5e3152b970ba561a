package app.ui.common

import app.map2.MapVisibleRegion
import bounds.DisplayableBounds
import com.ixvolix.map.wrapper.models.MapLatLng

/**
 * The bounding box of the visible region, widened on every side by padding times its span, so
 * markers just outside the screen are already loaded. For example, padding 0.5 doubles the width
 * and the height.
 */
fun MapVisibleRegion.toDisplayableBounds(padding: Double): DisplayableBounds {
    val corners = listOf(farLeft, farRight, nearLeft, nearRight)
    val north = corners.maxOf { it.latitude }
    val south = corners.minOf { it.latitude }
    val east = corners.maxOf { it.longitude }
    val west = corners.minOf { it.longitude }
    val latitudePadding = (north - south) * padding
    val longitudePadding = (east - west) * padding
    return DisplayableBounds(
        northEast = MapLatLng(north + latitudePadding, east + longitudePadding),
        southWest = MapLatLng(south - latitudePadding, west - longitudePadding),
    )
}
