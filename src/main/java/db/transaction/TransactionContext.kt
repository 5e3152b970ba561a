/*
 * A coroutine context element that holds a job and a continuation interceptor for a transaction,
 * plus an atomic counter, and is looked up in a context through its companion Key.
 */
package db.transaction

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class TransactionContext(
    private val transactionThreadControlJob: Job,
    private val transactionDispatcher: ContinuationInterceptor
) : CoroutineContext.Element {

    val activeCount = AtomicInteger(0)

    /**
     * Returning the companion Key lets context[TransactionContext] find this element, and a
     * context holds at most one element per key.
     */
    override val key: CoroutineContext.Key<TransactionContext> get() = Key

    companion object Key : CoroutineContext.Key<TransactionContext>
}
