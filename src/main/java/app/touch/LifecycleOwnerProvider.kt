package app.touch

import androidx.lifecycle.s_2
import km.a_2

/**
 * Read afresh on every bind call, so each observation uses whatever A() returns at that moment.
 */
interface LifecycleOwnerProvider {
    val lifecycleOwner: a_2<s_2>
}
