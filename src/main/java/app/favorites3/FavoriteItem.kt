/*
 * Contract for anything exposing a string item id and a label.
 */
package app.favorites3

interface FavoriteItem {
    val itemId: String
    val label: String
}
