package directions

/** A navigation action with its arguments, under the name My places (MyPlacesViewModel) imports. */
typealias NavigationDirection = androidx.navigation.NavDirections
