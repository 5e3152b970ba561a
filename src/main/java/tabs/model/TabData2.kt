/*
 * Pairs a title resource id with a Flow that emits the tab's list of TabItem.
 */
package tabs.model

import kotlinx.coroutines.flow.Flow

data class TabData(
    val titleRes: Int,
    val items: Flow<List<TabItem>>,
)
