/*
 * Models the rows a transport tab list can show as a closed set of data classes. Because the class
 * is sealed, a when over TransportTabItem covers every case exhaustively, and each row compares by
 * value.
 */
package app.transit.tabs

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.core.utils.TextWrapper

/**
 * UI item of the transport tabs.
 */
sealed class TransportTabItem {

    data class Title(
        val title: TextWrapper,
        val hasExtraMargin: Boolean = false,
    ) : TransportTabItem()

    data class Stop(
        val id: String,
        val title: String,
        val code: String,
        val icon: ThemedIcon,
        val backgroundColor: ThemedColor,
    ) : TransportTabItem()

    data class Line(
        val icon: LineIcon,
        val id: String,
        val info: String,
        val shortCode: String,
    ) : TransportTabItem()

    /**
     * By default a Subtitle has an extra margin and an empty lastUpdate, the reverse of Title's
     * margin default.
     */
    data class Subtitle(
        val subtitle: TextWrapper,
        val hasExtraMargin: Boolean = true,
        val lastUpdate: String = "",
    ) : TransportTabItem()

    /**
     * Unlike the other rows, Info stores plain Int values rather than text wrappers or icon
     * objects.
     */
    data class Info(
        val title: Int,
        val description: Int,
        val icon: Int,
    ) : TransportTabItem()
}
