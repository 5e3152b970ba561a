/*
 * Closed set of item kinds, so a when over MapItem needs no else branch once all five cases are
 * handled.
 */
package app.mapitems

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.core.utils.TextWrapper

sealed class MapItem {
    /**
     * Title holds only an Int, with no id, icon or slug.
     */
    data class Title(val text: Int) : MapItem()
    /**
     * Stop carries both a plain address string and a separate addressUi TextWrapper.
     */
    data class Stop(
        val id: String,
        val icon: ThemedIcon,
        val backgroundColor: ThemedColor,
        val title: String,
        val address: String,
        val tag: String,
        val addressUi: TextWrapper,
        val slug: String
    ) : MapItem()

    data class Station(
        val id: String,
        val icon: ThemedIcon,
        val backgroundColor: ThemedColor,
        val title: String,
        val slug: String
    ) : MapItem()

    /**
     * Place alone has a nullable address and coordinates, and carries no icon or slug.
     */
    data class Place(
        val id: String,
        val title: String,
        val address: String?,
        val lat: Double?,
        val lon: Double?
    ) : MapItem()

    data class Line(
        val id: String,
        val icon: LineIcon,
        val title: String,
        val slug: String
    ) : MapItem()
}
