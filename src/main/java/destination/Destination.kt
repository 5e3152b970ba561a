package destination

/** A screen to navigate to. */
typealias Destination = androidx.navigation.NavDirections
