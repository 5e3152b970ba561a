/*
 * Gives a sub-screen its own lifecycle that follows a parent owner. An observer on the parent
 * forwards its create, start, resume, pause and stop events into a private LifecycleRegistry. When
 * the parent is destroyed, or detach is called earlier, the observer is removed. The child is then
 * driven to stopped and destroyed, while the parent goes on unaffected.
 */
package com.ixvolix.commons.binding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class SubscreenLifecycleOwner(private val parentLifecycleOwner: LifecycleOwner) : LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)

    private val parentObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) =
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        override fun onStart(owner: LifecycleOwner) =
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)

        override fun onResume(owner: LifecycleOwner) =
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        override fun onPause(owner: LifecycleOwner) =
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)

        override fun onStop(owner: LifecycleOwner) =
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)

        // ON_DESTROY is not forwarded directly. detach also unregisters the observer, so nothing
        // more reaches the child.
        override fun onDestroy(owner: LifecycleOwner) = detach()
    }

    init {
        // addObserver replays the parent's earlier events, so a child created under an already
        // resumed parent catches up at once.
        parentLifecycleOwner.lifecycle.addObserver(parentObserver)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    fun detach() {
        parentLifecycleOwner.lifecycle.removeObserver(parentObserver)
        // handleLifecycleEvent moves to the event's target state. If the child is already stopped,
        // this step does nothing. If detach runs while the child is resumed, observers get
        // ON_PAUSE and then ON_STOP before ON_DESTROY.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
