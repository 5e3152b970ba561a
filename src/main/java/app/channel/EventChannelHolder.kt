package app.channel

import bm.Event
import app.ui.common.AppUtils

class EventChannelHolder : ChannelSource {
  /**
   * Each holder creates its own channel once, at construction.
   */
  override val channel = AppUtils.createChannel<Event>()
}
