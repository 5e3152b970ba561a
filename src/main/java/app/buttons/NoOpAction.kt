/*
 * Compose dispose result for effects with nothing to clean up.
 */
package app.buttons

import androidx.compose.runtime.DisposableEffectResult

class NoOpAction : DisposableEffectResult {
    override fun dispose() {}
}
