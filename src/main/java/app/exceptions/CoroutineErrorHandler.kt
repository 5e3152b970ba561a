/*
 * Serves as a coroutine context's exception handler, logging each uncaught exception and then
 * either rethrowing it or logging it as an error.
 */
package app.exceptions

import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineErrorHandler(val rethrowErrors: Boolean) :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.i("CoroutineExceptionHandler captured exception: $exception")
        exception.printStackTrace()

        // When true, the exception escapes the handler, so failures surface instead of being
        // swallowed.
        if (rethrowErrors) {
            throw exception
        } else {
            Timber.e(exception)
        }
    }
}
