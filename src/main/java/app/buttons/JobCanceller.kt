/*
 * On dispose, cancels the Job currently held in the shared reference; a null element cancels
 * nothing.
 */
package app.buttons

import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class JobCanceller(val ref: Ref.ObjectRef<Job?>) : DisposableEffectResult {
    override fun dispose() {
        ref.element?.cancel()
    }
}
