package tabs.model

import zm.d_2

/**
 * Equality and copy cover both titleRes and the items wrapper.
 */
data class TabData(
    val titleRes: Int,
    val items: d_2<List<TabItem>>,
)
