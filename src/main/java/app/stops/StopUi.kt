/*
 * Holds the display state of one stop row: its title and subtitle text, themed icon and colour,
 * whether it is expanded, and its line rows. The secondary constructor requires every value to be
 * non-null.
 */
package app.stops

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.core.utils.TextWrapper

data class StopUi(
    val id: String,
    val title: TextWrapper?,
    val subtitle: TextWrapper?,
    val icon: ThemedIcon?,
    val color: ThemedColor?,
    val isExpanded: Boolean,
    val lines: List<LineUi>?,
) {
    /** As WidgetConfigurationViewModel builds a stop's row. */
    constructor(
        id: String, name: TextWrapper, subtitle: TextWrapper, icon: ThemedIcon, iconColor: ThemedColor,
        isExpanded: Boolean, lineUiList: List<LineUi>, unit: Unit = Unit,
    ) : this(id = id, title = name, subtitle = subtitle, icon = icon, color = iconColor, isExpanded = isExpanded, lines = lineUiList)

    /**
     * When lines is null this returns an empty list, so callers can iterate without a null check.
     */
    val lineUiList: List<LineUi> get() = lines.orEmpty()
}
