package picmiflow

import kotlin.time.Duration.Companion.milliseconds

/** How long the taxi flow waits after a ride state change before it reacts to it. */
val stateChangeDelay = 300.milliseconds
