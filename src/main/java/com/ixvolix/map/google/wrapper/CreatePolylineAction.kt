/*
 * Builds a Google Maps polyline from a MapPolyline model in two stages. First the points, width,
 * colour, z-index, flags and pattern go into PolylineOptions and the polyline is added to the
 * GoogleMap. Then the caps and joint type are set on the returned Polyline itself.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.google.toCap
import com.ixvolix.map.google.toJointType
import com.ixvolix.map.google.toLatLng
import com.ixvolix.map.google.toPatternItems
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapPolyline
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

private class CreatePolylineAction(private val wrapper: GoogleMapsWrapper, private val factory: GoogleMap): (MapPolyline) -> Polyline {
    override fun invoke(mapPolyline: MapPolyline): Polyline {
        val options = PolylineOptions().apply {
            addAll(mapPolyline.points.map(MapLatLng::toLatLng))
            width(mapPolyline.width)
            color(mapPolyline.color)
            zIndex(mapPolyline.zIndex)
            visible(mapPolyline.isVisible)
            geodesic(mapPolyline.isGeodesic)
            clickable(mapPolyline.isClickable)
            pattern(mapPolyline.pattern.toPatternItems())
        }

        // Caps and joint type are applied to the created polyline, not the options
        return options.let(factory::addPolyline).apply {
            // Caps are optional, so a null model cap, or one that toCap turns into null, leaves
            // the polyline's current cap unchanged.
            mapPolyline.startCap?.toCap()?.also { cap -> startCap = cap }
            mapPolyline.endCap?.toCap()?.also { cap -> endCap = cap }
            // Unlike the caps, the joint type has no null check and is always assigned.
            jointType = mapPolyline.joinType.toJointType()
        }
    }
}
