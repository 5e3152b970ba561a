package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Exposes only a cpu dispatcher, and AppDispatchers satisfies it through its cpu property.
 */
interface MainDispatcherProvider {
    /**
     * The CPU scheduler dispatcher is appropriate for CPU-intensive work.
     */
    val cpu: CoroutineDispatcher
}
