/*
 * Four corner coordinates of the visible map area, each defaulting to latitude and longitude zero.
 */
package app.map2

import com.ixvolix.map.wrapper.models.MapLatLng

data class MapVisibleRegion(
  val farLeft: MapLatLng = MapLatLng(0.0, 0.0),
  val farRight: MapLatLng = MapLatLng(0.0, 0.0),
  val nearLeft: MapLatLng = MapLatLng(0.0, 0.0),
  val nearRight: MapLatLng = MapLatLng(0.0, 0.0)
)
