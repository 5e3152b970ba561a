/*
 * Discards every uncaught coroutine exception. Because it is keyed on
 * CoroutineExceptionHandler.Key, it replaces any other handler when added to a context.
 */
package app.image2

import coil.RealImageLoader
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ImageLoaderExceptionHandler(
    private val imageLoader: RealImageLoader
) : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions are swallowed.
    }

}
