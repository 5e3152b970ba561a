package app.navigation3

import androidx.navigation.NavDirections
import app.dispatchers.FrontCoroutinesParams
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents

/**
 * Each destination is injected as a plain NavDirections, so the targets can change without
 * changing this class.
 */
internal class MainNavViewModel(
        private val navigator: NavigationEvents,
        coroutinesParams: FrontCoroutinesParams,
        private val myInterestDirections: NavDirections,
        private val myPlacesDirections: NavDirections,
        private val myProfileDirections: NavDirections
) : ScopedViewModel(coroutinesParams, null, null)
