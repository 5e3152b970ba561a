package navigation.events

import com.ixvolix.commons.navigation.dialogs.DialogData
import navigation.direction.NavigationDirection

/**
 * Sealed, so a when over these four cases needs no else branch.
 */
sealed class NavigationEvent {
    class Navigate(val direction: NavigationDirection) : NavigationEvent()
    object Back : NavigationEvent()
    object Finish : NavigationEvent()
    class ShowDialog(val data: DialogData) : NavigationEvent()
}
