/*
 * Context element stored under its companion Key, declaring one method that intercepts a
 * ContinuationImpl and one that releases an intercepted continuation; the companion also holds an
 * initialState constant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import bn.g_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

interface CoroutineIntrinsicsInterface : CoroutineContext.Element {

    /**
     * Key for this element in a coroutine context.
     */
    companion object Key : CoroutineContext.Key<CoroutineIntrinsicsInterface> {
        const val initialState: Int = 0
    }

    public fun releaseInterceptedContinuation(continuation: Continuation<*>)

    public fun interceptContinuation(continuation: ContinuationImpl): g_2
}
