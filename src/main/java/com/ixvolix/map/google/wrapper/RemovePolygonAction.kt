/*
 * Singleton function object that removes a polygon from the map.
 */
package com.ixvolix.map.google.wrapper

import com.google.android.gms.maps.model.Polygon

private object RemovePolygonAction : (Polygon) -> Unit {
    override fun invoke(polygon: Polygon) {
        polygon.remove()
    }
}
