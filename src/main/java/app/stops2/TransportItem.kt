/*
 * A sealed model of list rows, split into stop rows and line rows, each with a Long id. As data
 * classes, both kinds get value equality, copy and componentN over all their constructor
 * properties.
 */
package app.stops2

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.IconWrapper
import com.ixvolix.core.utils.TextWrapper

sealed class TransportItem {

    /**
     * Every subclass must supply this id, so rows of either kind can be keyed by it.
     */
    abstract val id: Long

    data class StopItem(
        override val id: Long,
        val stopId: String,
        val title: TextWrapper.Literal,
        val subtitle: TextWrapper,
        val icon: Pair<IconWrapper, IconWrapper>?,
        val color: ThemedColor,
        val lastUpdate: TextWrapper,
        val isRealtimeUpdated: Boolean,
    ) : TransportItem()

    data class LineItem(
        override val id: Long,
        val title: TextWrapper.Literal,
        val subtitle: TextWrapper.Literal,
        val icon: LineIcon,
        val shortName: String,
        val tripHeadsign: String,
        val firstRealtime: TextWrapper,
        val secondRealtime: TextWrapper,
        val isRealTimeArrival: Boolean,
        val realTimeComparisonValue: Long?,
    ) : TransportItem()
}
