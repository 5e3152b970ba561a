/*
 * Adapts a Kotlin (Int) -> Unit lambda to the sheet's offset callback and forwards each offset to
 * it; two adapters are equal when they wrap the same lambda.
 */
package app.createplace

import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import kotlin.jvm.internal.FunctionAdapter

class SheetBehaviorAdapter(private val delegate: (Int) -> Unit) : MultiPositionSheetBehavior.OffsetCallback, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = delegate

    override fun equals(other: Any?): Boolean =
        (other is MultiPositionSheetBehavior.OffsetCallback && other is FunctionAdapter && delegate == other.getFunctionDelegate())

    override fun hashCode(): Int = delegate.hashCode()
    override fun onOffsetChanged(offset: Int) {
        delegate(offset)
    }
}
