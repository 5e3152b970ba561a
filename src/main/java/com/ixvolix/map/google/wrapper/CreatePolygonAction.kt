/*
 * Builds a Google Maps polygon from a MapPolygon model. Its points, colours, z-index, flags and
 * stroke style are copied into PolygonOptions, which are handed to the GoogleMap's addPolygon.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.google.toJointType
import com.ixvolix.map.google.toLatLng
import com.ixvolix.map.google.toPatternItems
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapPolygon
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

private class CreatePolygonAction(private val wrapper: GoogleMapsWrapper, private val factory: GoogleMap): (MapPolygon) -> Polygon {
    override fun invoke(polygon: MapPolygon): Polygon {
        return PolygonOptions().apply {
            addAll(polygon.points.map(MapLatLng::toLatLng))
            strokeWidth(polygon.strokeWidth)
            // The model's color field becomes the fill colour, and the stroke colour is set
            // separately below.
            fillColor(polygon.color)
            strokeColor(polygon.strokeColor)
            zIndex(polygon.zIndex)
            visible(polygon.isVisible)
            geodesic(polygon.isGeodesic)
            clickable(polygon.isClickable)
            strokePattern(polygon.strokePattern.toPatternItems())
            // The model's strokeJoinType is converted with toJointType, in the same way that
            // patterns are converted with toPatternItems.
            strokeJointType(polygon.strokeJoinType.toJointType())
        }.let(factory::addPolygon)
    }
}
