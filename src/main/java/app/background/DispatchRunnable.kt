/*
 * A Runnable that, when run, passes its stored dispatcher and Unit to the target's dispatch
 * method.
 */
package app.background

import app.coroutines3.Dispatchable
import kotlinx.coroutines.CoroutineDispatcher

internal class DispatchRunnable(
    private val target: Dispatchable<Unit>,
    private val dispatcher: CoroutineDispatcher
) : Runnable {
    override fun run() {
        val currentDispatcher = dispatcher
        target.dispatch(currentDispatcher, Unit)
    }
}
