package tracking

/**
 * Unless params is overridden, it is an empty map.
 */
open class Screen(
    open val name: String
) {
    open val params: Map<String, String>
        get() = emptyMap()
}
