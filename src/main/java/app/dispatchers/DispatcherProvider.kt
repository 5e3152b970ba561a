package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Exposes only ui and cpu. The io dispatcher is declared on BackgroundDispatchers.
 */
interface DispatcherProvider {

    /**
     * The dispatcher for UI work.
     */
    val ui: CoroutineDispatcher

    /**
     * The CPU scheduler dispatcher is appropriate for CPU-intensive work.
     */
    val cpu: CoroutineDispatcher
}
