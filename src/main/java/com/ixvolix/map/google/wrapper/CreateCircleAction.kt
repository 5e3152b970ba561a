/*
 * Builds a Google Maps circle from a MapCircle model. Each model property is copied into a
 * CircleOptions, with the centre converted by toLatLng and the stroke pattern by toPatternItems.
 * The options are then passed to the GoogleMap held as factory, whose addCircle draws the circle
 * and returns its handle.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.google.toLatLng
import com.ixvolix.map.google.toPatternItems
import com.ixvolix.map.wrapper.models.MapCircle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions

private class CreateCircleAction(private val wrapper: GoogleMapsWrapper, private val factory: GoogleMap): (MapCircle) -> Circle {
    override fun invoke(circle: MapCircle): Circle {
        return CircleOptions().apply {
            center(circle.center.toLatLng())
            radius(circle.radius)
            strokeWidth(circle.strokeWidth)
            strokeColor(circle.strokeColor)
            fillColor(circle.fillColor)
            zIndex(circle.zIndex)
            visible(circle.isVisible)
            clickable(circle.isClickable)
            strokePattern(circle.strokePattern.toPatternItems())
        }.let(factory::addCircle)
    }
}
