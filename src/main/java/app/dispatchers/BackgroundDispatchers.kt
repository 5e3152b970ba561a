package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dispatchers for background work.
 */
interface BackgroundDispatchers {

    /**
     * Dispatcher for CPU-intensive work.
     */
    val cpu: CoroutineDispatcher

    /**
     * Dispatcher for I/O work, e.g. network requests and file writing operations.
     */
    val io: CoroutineDispatcher
}
