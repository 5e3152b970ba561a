package favorites

/**
 * An item that can be marked as a favourite; the screens show the favourite badge from isFavorite.
 */
interface Favoritable {
    val isFavorite: Boolean
}
