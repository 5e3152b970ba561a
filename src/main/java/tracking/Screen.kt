package tracking

/**
 * Unless params is overridden, kind 0 supplies an empty map.
 */
open class Screen(
    open val name: String
) : BaseEvent(0)
