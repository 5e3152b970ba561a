/*
 * Adapts AbstractCoroutine into a Deferred and a select clause, with each member delegating to an
 * inherited helper: getValue to getCompletedValue, await to awaitInternal, and select registration
 * to selectInternal.
 */
package app.coroutines3

import kotlin.coroutines.CoroutineContext

public open class DeferredCoroutine<T : Any?> constructor(
    context: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(context, active), Deferred<T>, SelectClause1<T> {

    final override fun getValue(): T = getCompletedValue()

    final override suspend fun await(): T = awaitInternal()

    final override fun <R : Any?> registerSelectClause1(
        select: SelectBuilder<R>,
        block: suspend (T) -> R
    ) = selectInternal(select, block)
}
