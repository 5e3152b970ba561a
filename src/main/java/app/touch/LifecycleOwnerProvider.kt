package app.touch

import androidx.lifecycle.LifecycleOwner

/**
 * Read afresh on every bind call, so each observation uses whatever lifecycleOwner() returns at that moment.
 */
interface LifecycleOwnerProvider {
    val lifecycleOwner: () -> LifecycleOwner
}
