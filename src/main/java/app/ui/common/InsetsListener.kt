package app.ui.common

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Hands the insets of the given [insetTypes] (WindowInsetsCompat.Type masks, combined) to
 * [applyInsets] together with the view's original padding and margins. The insets are not consumed.
 */
class InsetsListener(
    private val insetTypes: Set<Int>,
    private val applyInsets: (View, PaddingSnapshot, Insets) -> Unit,
    private val paddingSnapshot: PaddingSnapshot,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val typeMask = insetTypes.fold(0) { mask, type -> mask or type }
        applyInsets(view, paddingSnapshot, windowInsets.getInsets(typeMask))
        return windowInsets
    }
}
