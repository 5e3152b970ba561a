package app.channel

import bm.Event
import ym.EventChannel

// Event source
interface ChannelSource {
  /**
   * Implementations expose one channel carrying Event values to its consumers.
   */
  val channel: EventChannel<Event>
}
