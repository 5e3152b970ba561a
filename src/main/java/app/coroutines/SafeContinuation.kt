/*
 * Wraps a continuation so it is resumed at most once, and so a result that arrives before the
 * caller decides to suspend is returned directly instead of being forwarded. The result field
 * moves from UNDECIDED either to a stored value (resumeWith first) or to COROUTINE_SUSPENDED
 * (getOrThrowResult first), and then to RESUMED once the delegate has been called. A second resume
 * throws IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.CoroutineSingletons.RESUMED
import kotlin.coroutines.intrinsics.CoroutineSingletons.UNDECIDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SafeContinuation<in T> internal constructor(
    initialResult: CoroutineSingletons,
    private val delegate: Continuation<T>
) : Continuation<T>, CoroutineStackFrame {
    /**
     * Holds UNDECIDED, COROUTINE_SUSPENDED, RESUMED, a stored value or a Result.Failure, and is
     * changed only through compare-and-set on RESULT.
     */
    @Volatile
    private var result: Any? = initialResult

    public constructor(delegate: Continuation<T>) : this(UNDECIDED, delegate)

    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override val context: CoroutineContext
        get() = delegate.context

    @Suppress("UNCHECKED_CAST")
    public override fun resumeWith(result: Result<T>) {
        while (true) { // lock-free loop
            val cur = this.result // atomic read
            when {
                // Resume came first, so store the raw value (or its Failure box) for
                // getOrThrowResult to return; if the CAS loses a race, the loop rereads the state.
                cur == UNDECIDED -> if (RESULT.compareAndSet(this, UNDECIDED, result.value)) return
                // The caller has already suspended, so forward the result to the delegate; RESUMED
                // sends any later resume to the error branch.
                cur == COROUTINE_SUSPENDED -> if (RESULT.compareAndSet(this, COROUTINE_SUSPENDED, RESUMED)) {
                    delegate.resumeWith(result)
                    return
                }
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    public fun getOrThrowResult(): Any? {
        var result = this.result // atomic read
        if (result == UNDECIDED) {
            // No result yet, so mark the state suspended and let a later resumeWith forward to the
            // delegate; if the CAS loses, a resume raced in, so reread.
            if (RESULT.compareAndSet(this, UNDECIDED, COROUTINE_SUSPENDED)) return COROUTINE_SUSPENDED
            result = this.result // reread volatile var
        }
        return when {
            result == RESUMED -> COROUTINE_SUSPENDED // already called continuation, indicate COROUTINE_SUSPENDED upstream
            result is Result.Failure -> throw result.exception
            else -> result // either COROUTINE_SUSPENDED or data
        }
    }

    override fun toString(): String = "SafeContinuation for $delegate"

    private companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        @Deprecated("Updater for the result field")
        val RESULT: AtomicReferenceFieldUpdater<SafeContinuation<*>, Any?> = AtomicReferenceFieldUpdater.newUpdater(
            SafeContinuation::class.java, Any::class.java, "result"
        )
    }
}
