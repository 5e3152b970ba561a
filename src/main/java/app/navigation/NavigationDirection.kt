package app.navigation

/** A navigation action with its arguments, under the name UserInputs imports. */
typealias NavigationDirection = androidx.navigation.NavDirections
