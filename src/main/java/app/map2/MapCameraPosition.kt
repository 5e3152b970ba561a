/*
 * Camera state: target coordinate, plus zoom, tilt and bearing as floats.
 */
package app.map2

import com.ixvolix.map.wrapper.models.MapLatLng

data class MapCameraPosition(
  val latLng: MapLatLng,
  val zoom: Float,
  val tilt: Float,
  val bearing: Float
)
