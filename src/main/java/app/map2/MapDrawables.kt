/*
 * Groups everything drawn on a map: markers, polylines, circles, polygons and tile layers.
 */
package app.map2

import com.ixvolix.map.wrapper.models.MapCircle
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapPolyline
import com.ixvolix.map.wrapper.models.MapTiles

/**
 * Every list defaults to empty, so MapDrawables() draws nothing.
 */
data class MapDrawables(
  val markers: List<MapMarker> = emptyList(),
  val polylines: List<MapPolyline> = emptyList(),
  val circles: List<MapCircle> = emptyList(),
  val polygons: List<MapPolygon> = emptyList(),
  val tiles: List<MapTiles> = emptyList()
)
