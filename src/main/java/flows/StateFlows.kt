package flows

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** State flows that start from a known value. */
object StateFlows {
    fun <T> of(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}

/** A state flow that holds this value. */
fun <T> T.toStateFlow(): StateFlow<T> = MutableStateFlow(this)
