package intents

import app.channel.ChannelSource
import com.ixvolix.commons.intents.IntentData

/** Launches intents by sending them to the app's intent channel, which MainActivity collects. */
typealias IntentLauncher = ChannelSource

fun IntentLauncher.launch(intentData: IntentData) = emit(intentData)
