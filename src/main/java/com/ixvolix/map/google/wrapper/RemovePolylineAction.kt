/*
 * Singleton function object that removes a polyline from the map.
 */
package com.ixvolix.map.google.wrapper

import com.google.android.gms.maps.model.Polyline

private object RemovePolylineAction: (Polyline) -> Unit {
    override fun invoke(polyline: Polyline) {
        polyline.remove()
    }
}
