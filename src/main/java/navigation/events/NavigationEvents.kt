/*
 * Wraps a shared flow of NavigationEvent. Each helper method wraps its argument in the matching
 * event and emits it without suspending.
 */
package navigation.events

import com.ixvolix.commons.navigation.dialogs.DialogData
import androidx.navigation.NavDirections
import kotlinx.coroutines.flow.MutableSharedFlow

class NavigationEvents {
    /**
     * With replay 0, a collector that subscribes late never sees earlier events. The single extra
     * buffer slot lets tryEmit succeed once ahead of a slow collector, after which tryEmit returns
     * false and the ignored event is dropped.
     */
    val events: MutableSharedFlow<NavigationEvent> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
    )

    /**
     * Same instance as events, not a copy, so emitting through either reaches the same collectors.
     */
    val eventFlow: MutableSharedFlow<NavigationEvent> = events

    fun navigate(directions: NavDirections) {
        events.tryEmit(NavigationEvent.Navigate(directions))
    }

    fun navigateBack() {
        events.tryEmit(NavigationEvent.Back)
    }

    /** Closes the current flow: back to the start screen. */
    fun close() {
        events.tryEmit(NavigationEvent.Finish)
    }

    fun showDialog(data: DialogData) {
        events.tryEmit(NavigationEvent.ShowDialog(data))
    }
}
