/*
 * Tracks one DeferredHolder per view. The holder is reused for a new deferred only on the main
 * thread after a reattach; otherwise the tracked job is cancelled and a fresh holder replaces it.
 * Attaching re-enqueues the stored delegate's request, and detaching cancels it and removes the
 * delegate's lifecycle observers.
 */
package app.image.request

import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleObserver
import app.coroutines3.DeferredCoroutine
import app.coroutines3.Job
import coil.request.ViewTargetRequestDelegate

/**
 * Tracks the current request attached to a [View].
 */
class ViewTargetTracker(view: View) : View.OnAttachStateChangeListener {

    private var request: DeferredHolder? = null
    private var job: Job? = null
    private var delegate: ViewTargetRequestDelegate? = null
    private var isAttached = false

    @Synchronized
    fun getOrCreate(deferred: DeferredCoroutine): DeferredHolder {
        val currentRequest = this.request
        // Reuse happens once per attach, because clearing isAttached makes the next call fall
        // through and create a new holder.
        if (currentRequest != null &&
            Looper.myLooper() == Looper.getMainLooper() && isAttached) {

            isAttached = false
            currentRequest.deferred = deferred
            return currentRequest
        }

        // Cancel the tracked job before replacing the holder, then forget it.
        job?.cancel(null)
        job = null

        return DeferredHolder(deferred).also { request = it }
    }

    override fun onViewAttachedToWindow(v: View) {
        // With no stored delegate there is nothing to restart, so isAttached stays false.
        val lastDelegate = delegate ?: return
        isAttached = true

        // Enqueue a new request when the view is attached.
        lastDelegate.w.enqueue(lastDelegate.x)
    }

    override fun onViewDetachedFromWindow(v: View) {
        val lastDelegate = delegate ?: return

        // Cancel the request and remove any observers.
        lastDelegate.A.cancel(null)
        val target = lastDelegate.y
        // The target is unregistered only if it is itself a LifecycleObserver, while the delegate
        // is always removed from z.
        if (target is LifecycleObserver) {
            lastDelegate.z.removeObserver(target)
        }
        lastDelegate.z.removeObserver(lastDelegate)
    }
}
