/*
 * Owns a coroutine scope built from the params; cancel() cancels that scope and every coroutine
 * launched in it.
 */
package coroutine.lifecycle

import app.dispatchers.FrontCoroutinesParams
import app.language.Cancellable
import kotlinx.coroutines.cancel

open class ScopeCanceller(coroutinesParams: FrontCoroutinesParams) : Cancellable {

    val coroutineScope = coroutinesParams.createScope()

    override fun cancel() {
        coroutineScope.cancel()
    }

}
