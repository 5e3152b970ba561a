/*
 * Holds a fixed, ordered, read-only list of four category id strings.
 */
package app.transport.categories

object TransportCategoryIds {

    val CATEGORY_IDS = listOf(
        "cat-transport-public",
        "cat-vehicles-compartits",
        "cat-cotxes-compartits",
        "cat-cotxe"
    )
}
