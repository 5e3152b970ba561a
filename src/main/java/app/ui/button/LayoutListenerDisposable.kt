package app.ui.button

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

/**
 * [DisposableEffectResult] implementation that removes the given [layoutListener] from the [view].
 */
class LayoutListenerDisposable(
    private val view: View,
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, so the listener stops receiving layout callbacks
     * afterwards.
     */
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
