package app.channel

import com.ixvolix.commons.intents.IntentData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

// Event source
interface ChannelSource {
  /**
   * Implementations expose one channel carrying IntentData values to its consumers.
   */
  val channel: Channel<IntentData>

  /** Each intent is delivered once, to one collector (MainActivity). */
  val intents: Flow<IntentData> get() = channel.receiveAsFlow()

  fun emit(intentData: IntentData) {
    channel.trySend(intentData)
  }

  fun emitIntent(intentData: IntentData) = emit(intentData)

  fun save(intentData: IntentData) = emit(intentData)
}
