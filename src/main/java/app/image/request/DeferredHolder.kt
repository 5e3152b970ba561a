package app.image.request

import app.coroutines3.Deferred
import app.coroutines3.DeferredCoroutine

/**
 * Wraps an deferred [ImageResult] in an [ImageTarget] to allow tracking by the [ViewTargetTracker].
 */
class DeferredHolder(deferred: DeferredCoroutine) : ImageTarget {

    /**
     * Volatile so that a deferred swapped in by getOrCreate is visible to threads reading this
     * holder.
     */
    @Volatile
    var deferred: Deferred<ImageResult> = deferred
}
