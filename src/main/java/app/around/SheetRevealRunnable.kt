/*
 * Measures the sheet's anchor against the container and, when the resulting anchorY is positive,
 * schedules the sheet reveal on the view 250 ms later.
 */
package app.around

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixvolix.commons.ui.bottomsheet.BottomSheetContainer
import com.ixvolix.transport.around.ui.RootSheetLayout

internal class SheetRevealRunnable(
    private val view: LinearLayout,
    private val container: BottomSheetContainer,
    private val presenter: RootSheetLayout
) : Runnable {
    override fun run() {
        presenter.measureAnchor(container)
        // A zero or negative anchorY leaves the sheet unrevealed.
        if (presenter.anchorY > 0) {
            // Failures while scheduling the delayed reveal are ignored.
            runCatching {
                view.postDelayed({ presenter.revealSheet(view, container) }, 250L)
            }
        }
    }
}
