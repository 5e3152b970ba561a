/*
 * Kinds of map gesture: tap, long press or drag singletons.
 */
package app.map2

sealed class MapGesture {
  object Tap : MapGesture()
  object LongPress : MapGesture()
  object Drag: MapGesture()
}
