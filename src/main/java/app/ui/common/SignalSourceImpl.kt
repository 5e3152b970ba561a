package app.ui.common

import drawer.DrawerEventHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Implementation for [SignalSource] using [MutableSharedFlow]. */
class SignalSourceImpl : SignalSource, DrawerEventHandler {
    /**
     * There is no replay, so late collectors miss earlier signals. With one buffered slot, tryEmit
     * succeeds without suspending while that slot is free.
     */
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override val event: Flow<Unit> = _events

    /** Emits a signal without suspending. */
    override fun trigger() {
        // The result is ignored. A signal that finds the buffer full is dropped.
        _events.tryEmit(Unit)
    }

    // The drawer's requests are these signals: the home screen triggers them, MainActivity opens
    // the drawer on each.
    override val openDrawerEvents: Flow<Unit> get() = event

    override fun openDrawer() = trigger()
}
