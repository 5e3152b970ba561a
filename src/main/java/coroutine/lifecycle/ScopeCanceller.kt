package coroutine.lifecycle

import app.dispatchers.FrontCoroutinesParams
import app.language.Cancelable
import kotlinx.coroutines.cancel

open class ScopeCanceller(coroutinesParams: FrontCoroutinesParams) : Cancelable {

    val coroutineScope = coroutinesParams.createScope()

    /**
     * Cancelling stops every coroutine still running in coroutineScope.
     */
    override fun cancel() {
        coroutineScope.cancel()
    }

}
