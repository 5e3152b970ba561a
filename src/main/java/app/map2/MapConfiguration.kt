/*
 * Bundles map settings (zoom bounds, UI controls, gesture switches and map type) with defaults for
 * a normal map.
 */
package app.map2

import com.ixvolix.map.wrapper.models.MapType

/**
 * Defaults allow zoom 0 to 21 and enable every gesture, while compass, toolbar and zoom controls
 * start off.
 */
data class MapConfiguration(
  val minZoom: Float = 0F,
  val maxZoom: Float = 21F,
  val locationEnabled: Boolean = false,
  val buildingsEnabled: Boolean = true,
  val compassEnabled: Boolean = false,
  val indoorLevelPickerEnabled: Boolean = false,
  val mapToolbarEnabled: Boolean = false,
  val myLocationButtonEnabled: Boolean = true,
  val rotateGesturesEnabled: Boolean = true,
  val scrollGesturesEnabled: Boolean = true,
  val scrollGesturesEnabledDuringRotateOrZoom: Boolean = true,
  val tiltGesturesEnabled: Boolean = true,
  val zoomControlsEnabled: Boolean = false,
  val zoomGesturesEnabled: Boolean = true,
  val allGesturesEnabled: Boolean = true,
  val mapType: MapType = MapType.Normal
)
