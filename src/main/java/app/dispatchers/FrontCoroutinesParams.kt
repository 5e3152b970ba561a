/*
 * Builds coroutine scopes that run on a chosen dispatcher, the UI one by default, and send
 * uncaught exceptions to the shared handler.
 */
package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

data class FrontCoroutinesParams(
    val dispatchers: DispatcherProvider,
    val exceptionHandler: CoroutineExceptionHandler
) {
    fun createScope(
        scope: CoroutineScope? = null,
        dispatcher: CoroutineDispatcher = dispatchers.ui
    ): CoroutineScope {
        return if (scope != null) {
            // The given scope keeps its Job, so cancelling that scope also cancels the result.
            scope
                .plus(dispatcher)
                .plus(exceptionHandler)
        } else {
            // A SupervisorJob lets one child fail without cancelling its siblings.
            CoroutineScope(SupervisorJob() + dispatcher)
                .plus(exceptionHandler)
        }
    }
}
