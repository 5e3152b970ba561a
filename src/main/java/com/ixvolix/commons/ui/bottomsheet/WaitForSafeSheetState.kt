package com.ixvolix.commons.ui.bottomsheet

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Emits each value once the sheet is neither being dragged nor settling, so views do not change
 * under a moving sheet. While it moves, the wait ends at the first state that is not Settling
 * (see [SheetStateCallback]).
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
internal fun <T> WaitForSafeSheetState(
    behavior: MultiPositionSheetBehavior<*>
): suspend FlowCollector<T>.(T) -> Unit = { value ->
    while (behavior.state == MultiPositionSheetBehavior.State.Dragging ||
        behavior.state == MultiPositionSheetBehavior.State.Settling
    ) {
        val sheetBehavior = behavior as MultiPositionSheetBehavior<View>
        suspendCancellableCoroutine { continuation ->
            val callback = SheetStateCallback(null, { continuation.resume(Unit) }, sheetBehavior)
            sheetBehavior.stateCallbacks = (sheetBehavior.stateCallbacks ?: listOf()) + callback
            continuation.invokeOnCancellation { sheetBehavior.removeStateCallback(callback) }
        }
    }
    emit(value)
}
