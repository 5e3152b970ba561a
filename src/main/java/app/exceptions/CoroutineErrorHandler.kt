package app.exceptions

import app.logging.Log2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Registered under CoroutineExceptionHandler.Key, so coroutines whose context holds it send
 * uncaught exceptions here.
 */
class CoroutineErrorHandler(val rethrowErrors: Boolean) :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val logger = Log2.logger
        logger.info("CoroutineExceptionHandler captured exception: $exception")
        exception.printStackTrace()

        // When rethrowErrors is true the exception escapes the handler instead of only being
        // logged.
        if (rethrowErrors) {
            throw exception
        } else {
            logger.error(exception)
        }
    }
}
