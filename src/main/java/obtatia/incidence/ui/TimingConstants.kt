/*
 * Shared debounce interval of 500 milliseconds, held as a kotlin.time Duration.
 */
package obtatia.incidence.ui

import kotlin.time.DurationUnit
import kotlin.time.toDuration

val debounceDelay = 500.toDuration(DurationUnit.MILLISECONDS)
