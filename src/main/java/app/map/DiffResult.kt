/*
 * Pairs the set of items to add with the set to remove, both empty by default.
 */
package app.map

data class DiffResult<T>(
    val adding: Set<T> = emptySet(),
    val removing: Set<T> = emptySet()
)
