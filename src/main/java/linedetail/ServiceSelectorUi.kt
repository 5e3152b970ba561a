/*
 * One entry of a service selector: its colors, name and selection flag.
 */
package linedetail

import com.ixvolix.commons.utils.ColorWrapper

data class ServiceSelectorUi(
    val selectedColor: ColorWrapper,
    val selectedTextColor: ColorWrapper,
    val name: String,
    val isSelected: Boolean
)
