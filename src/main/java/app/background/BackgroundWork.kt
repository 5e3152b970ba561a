/*
 * A singleton coroutine context element that is its own key, so looking it up returns this object.
 */
package app.background

import kotlin.coroutines.CoroutineContext

internal object BackgroundWork : CoroutineContext.Element, CoroutineContext.Key<BackgroundWork> {
    override val key: CoroutineContext.Key<*>
        get() {
            return this
        }

    override fun toString(): String {
        return "BackgroundWork"
    }
}
