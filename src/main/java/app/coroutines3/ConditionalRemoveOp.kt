/*
 * Gates an operation on a linked-list node on whether a job's state is still the expected object.
 */
package app.coroutines3

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import perflog.ComposeHelpersKt

class ConditionalRemoveOp(
    node: LockFreeLinkedListNode,
    private val job: Cancellable,
    private val expectedState: Any?
) : LockFreeLinkedListNode.b_2(node) {
    /**
     * The check uses identity (===), so an equal but distinct state object still yields
     * CONDITION_FAILED.
     */
    override fun i(affected: Any): Any? =
        if (job.currentState() === expectedState) null else ComposeHelpersKt.CONDITION_FAILED
}
