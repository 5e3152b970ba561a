package navigation.events

import com.ixvolix.commons.navigation.dialogs.DialogData
import flows.ErrorMapper
import kotlinx.coroutines.flow.e_2
import navigation.direction.NavigationDirection

class NavigationEvents {
    /**
     * No replay, so later collectors miss earlier events; one extra buffer slot holds a pending
     * event.
     */
    val events: e_2<NavigationEvent> = ErrorMapper.createFlow(
        replay = 0,
        extraBufferCapacity = 1,
    )

    /**
     * Points to the same instance as events, not to a read-only wrapper.
     */
    val eventFlow: e_2<NavigationEvent> = events

    fun navigate(directions: NavigationDirection) {
        events.d(NavigationEvent.Navigate(directions))
    }

    fun navigateBack() {
        events.d(NavigationEvent.Back)
    }

    fun showDialog(data: DialogData) {
        events.d(NavigationEvent.ShowDialog(data))
    }
}
