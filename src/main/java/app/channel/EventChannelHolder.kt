/*
 * Supplies ChannelSource's channel, buffered so emit's trySend can queue intents before a
 * collector reads them.
 */
package app.channel

import com.ixvolix.commons.intents.IntentData
import kotlinx.coroutines.channels.Channel

class EventChannelHolder : ChannelSource {
  override val channel = Channel<IntentData>(Channel.BUFFERED)
}
