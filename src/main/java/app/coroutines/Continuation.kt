/*
 * Callback that receives a coroutine's context and its success-or-failure result.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {
    public val context: CoroutineContext
    public fun resumeWith(result: Result<T>)
}
