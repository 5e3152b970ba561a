/*
 * Base context element that stores the key it is registered under.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

abstract class AbstractCoroutineContextElement(override val key: Key<*>): Element
