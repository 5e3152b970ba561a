/*
 * Camera movement phases, each carrying the camera position and visible region; Gesture also
 * carries the move reason.
 */
package app.map2

import com.ixvolix.map.wrapper.models.MapMoveReason

/**
 * Sealed, so a when over Start, Move, Idle and Gesture can be exhaustive.
 */
sealed class MapMove {
  abstract val cameraPosition: MapCameraPosition
  abstract val visibleRegion: MapVisibleRegion

  class Start(override val cameraPosition: MapCameraPosition, override val visibleRegion: MapVisibleRegion) : MapMove()

  class Move(override val cameraPosition: MapCameraPosition, override val visibleRegion: MapVisibleRegion) : MapMove()

  class Idle(override val cameraPosition: MapCameraPosition, override val visibleRegion: MapVisibleRegion) : MapMove() {
  }

  class Gesture(override val cameraPosition: MapCameraPosition, override val visibleRegion: MapVisibleRegion, val reason: MapMoveReason) :
    MapMove() {
  }
}
