/*
 * Map events: Ready, Loaded, Click, and a non-singleton Other.
 */
package app.map2

sealed class MapEvent {
  object Ready : MapEvent()
  object Loaded : MapEvent()
  object Click : MapEvent()
  class Other: MapEvent()
}
