package intents

import app.channel.ChannelSource

/**
 * The screens' name for the app-wide intent channel: the one [ChannelSource] that MainActivity
 * collects and starts.
 */
typealias IntentEmitter = ChannelSource
