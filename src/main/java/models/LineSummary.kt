package models

import androidx.annotation.DrawableRes
import com.ixvolix.commons.theming.ThemedColorWrapper
import com.ixvolix.core.utils.TextWrapper

/**
 * One toggle row of the map layers screen: the layer id, its label and icon, the optional icon
 * tint and background, and whether the layer is on.
 */
data class LineSummary(
    val id: String,
    val label: TextWrapper,
    @DrawableRes val icon: Int,
    val tintColor: ThemedColorWrapper?,
    val backgroundColor: ThemedColorWrapper?,
    val selected: Boolean,
)
