/*
 * Single-method callback that receives the clicked marker together with its StopUi.
 */
package app.home.map

import app.stop.StopUi
import com.ixvolix.map.wrapper.models.MapMarker

fun interface MarkerClickListener {
    fun onMarkerClicked(stop: StopUi, marker: MapMarker)
}
