/*
 * Context key for subtypes of a base element: topmostKey follows any nested keys of this kind down
 * to the root base key, and safeCast narrows elements.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

abstract class AbstractCoroutineContextKey<B : Element, E : B>(
    baseKey: Key<B>,
    private val safeCast: (element: Element) -> E?
) : Key<E> {

    @Suppress("UNCHECKED_CAST")
    internal val topmostKey: Key<*> = if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey
}
