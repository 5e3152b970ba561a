/*
 * Immutable screen state that sorts transport tab items into a favorites list and four mode lists.
 * Each list defaults to empty, so a fresh instance shows nothing.
 */
package pridetix

import app.transit.tabs.TransportTabItem

data class PrideTixUiData(
    val favorites: List<TransportTabItem> = emptyList(),
    val bus: List<TransportTabItem> = emptyList(),
    val subway: List<TransportTabItem> = emptyList(),
    val train: List<TransportTabItem> = emptyList(),
    val other: List<TransportTabItem> = emptyList(),
)
