/*
 * Filter rows: a ListItem with its checked state, or an Int title.
 */
package list.filter

sealed class FilterOption {
    data class CheckBox(val filter: ListItem, val isChecked: Boolean) : FilterOption()
    data class Title(val title: Int) : FilterOption()
}
