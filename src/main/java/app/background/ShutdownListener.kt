/*
 * A lifecycle registry that keeps no observers: adding one calls its stop right away, and removing
 * one does nothing. The one-argument constructor also forces EagerInit's holder class to load.
 */
package app.background

import app.lifecycle.LifecycleListener
import app.lifecycle.LifecycleRegistry
import app.startup.EagerInit

class ShutdownListener : LifecycleRegistry {
    constructor()

    constructor(mode: Int) {
        // Reading the field makes sure its holder class is initialized
        val ignored = EagerInit.token
    }

    /**
     * The observer is stopped on the spot and never stored, so a later removeObserver has nothing
     * to undo.
     */
    override fun addObserver(observer: LifecycleListener) {
        observer.stop()
    }

    override fun removeObserver(observer: LifecycleListener) {
    }

    companion object {
        @JvmField
        var instance: ShutdownListener? = null
    }
}
