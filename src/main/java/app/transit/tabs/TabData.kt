package app.transit.tabs

import com.ixvolix.commons.transport.TransportType
import kotlinx.coroutines.flow.Flow

/**
 * Pairs a transport type, used as the tab title, with a flow of that tab's list items.
 */
data class TabData(
    val tabTitle: TransportType,
    val prideTix: Flow<List<TransportTabItem>>
)
