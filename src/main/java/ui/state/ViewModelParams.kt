package ui.state

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import app.bindings.Identifiable
import functions.ClickAction
import lifecycle.SavedStateOwner
import runtime.ClassRef

class ViewModelParams<T>(
    kClass: ClassRef,
    val qualifier: ro.a_2?,
    val parametersProducer: ClickAction<qo.a_2>?,
    val arguments: Bundle?,
    val viewModelStore: ViewModelStore,
    val savedState: SavedStateOwner?
) {
    /**
     * Throws here if kClass is not an Identifiable. A wrong T fails only when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    val kClass: Identifiable<T> = kClass as Identifiable<T>
}
