/*
 * Closed set of four navigation requests: Navigate and ShowDialog carry a NavDirections or a
 * DialogData, while Back and Finish are payload-free singletons.
 */
package navigation.events

import com.ixvolix.commons.navigation.dialogs.DialogData
import androidx.navigation.NavDirections

sealed class NavigationEvent {
    class Navigate(val direction: NavDirections) : NavigationEvent()
    object Back : NavigationEvent()
    object Finish : NavigationEvent()
    class ShowDialog(val data: DialogData) : NavigationEvent()
}
