/*
 * Filterable entries: a transport with slug and wrapped name, or an alert type with string and
 * drawable resource ids for label and icon.
 */
package list.filter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixvolix.commons.transport.AlertType
import com.ixvolix.core.utils.TextWrapper

sealed class ListItem {
    data class Transport(
        val slug: String,
        val name: TextWrapper
    ) : ListItem()

    data class Alert(
        @StringRes val name: Int,
        @DrawableRes val icon: Int,
        val alert: AlertType
    ) : ListItem()
}
