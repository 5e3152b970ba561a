/*
 * Drops clicks that arrive within debounceInterval milliseconds of the last accepted click.
 */
package app.binding2

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener(
    private val lastClickRef: Ref.LongRef,
    private val debounceInterval: Long,
    private val onClickAction: (View) -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClickRef.element < debounceInterval) {
            return
        }
        onClickAction(v)
        // The time is stored only after the action returns. For example, with an interval of 500
        // and a last click at 1000, a click at 1300 is ignored.
        lastClickRef.element = System.currentTimeMillis()
    }
}
