/*
 * Scoped view model that holds the navigation event dispatcher and three destinations: interests,
 * places and profile. It passes null for the base class's two other arguments.
 */
package app.navigation3

import androidx.navigation.NavDirections
import app.dispatchers.FrontCoroutinesParams
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents

internal class MainNavViewModel(
        val navigator: NavigationEvents,
        coroutinesParams: FrontCoroutinesParams,
        val myInterestDirections: NavDirections,
        val myPlacesDirections: NavDirections,
        val myProfileDirections: NavDirections
) : ScopedViewModel(coroutinesParams, null, null)
