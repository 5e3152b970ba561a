/*
 * Adapts a plain (Int) -> Unit into a sheet offset callback that forwards every offset unchanged,
 * with equality and hash based on the wrapped function.
 */
package app.home.map

import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import kotlin.jvm.internal.FunctionAdapter

internal class SheetCallbackWrapper(
    private val function: (Int) -> Unit
) : MultiPositionSheetBehavior.OffsetCallback, FunctionAdapter {

    // Two wrappers are equal when they delegate to the same function
    override fun equals(other: Any?): Boolean {
        // This matches any FunctionAdapter callback, not only instances of this class.
        return other is MultiPositionSheetBehavior.OffsetCallback &&
                other is FunctionAdapter &&
                function == other.getFunctionDelegate()
    }

    /**
     * Consistent with equals: equal wrappers share one function and therefore one hash.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onOffsetChanged(offset: Int) {
        function.invoke(offset)
    }
}
