package app.stops

import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.core.utils.TextWrapper

/**
 * Every display field and lines are nullable, so each missing value needs handling.
 */
data class StopUi(
    val id: String,
    val title: TextWrapper?,
    val subtitle: TextWrapper?,
    val icon: ThemedIcon?,
    val color: ThemedColor?,
    val isExpanded: Boolean,
    val lines: List<LineUi>?,
)
