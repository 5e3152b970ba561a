/*
 * A job-attached node that always reports itself active with no parent handle, and detaches itself
 * from its job in unlinkFromJob. job is lateinit, so it must be assigned before unlinking or
 * printing.
 */
package app.coroutines3

import nf.FlowKt2

abstract class JobBasedCoroutine : CoroutineBase(), DisposableHandle, IncompleteState {
    lateinit var job: Cancellable

    final override fun isActive(): Boolean {
        return true
    }

    final override fun getParentHandle(): ParentHandle? {
        return null
    }

    final override fun unlinkFromJob() {
        val job = this.job

        // Loops because the CAS can fail when the state changes concurrently; each pass re-reads
        // the current state.
        while (true) {
            val state = job.currentState()
            if (state !is JobBasedCoroutine) {
                // the job's state is no longer a single node
                if (state is IncompleteState && (state as IncompleteState).getParentHandle() != null) {
                    // Reached only for an incomplete state that has a parent handle; any other
                    // state returns without removing anything.
                    remove()
                }
                return
            }
            if (state !== this) {
                // another node is the job's state
                return
            }
            // replace this node with the empty state
            if (Cancellable.stateUpdater.compareAndSet(
                    job,
                    state,
                    FlowKt2.EMPTY_STATE
                )
            ) return
        }
    }

    final override fun toString(): String {
        return "${this.javaClass.simpleName}@${ViewUtilsBase.identityHex(this)}[job@${ViewUtilsBase.identityHex(job)}]"
    }
}
