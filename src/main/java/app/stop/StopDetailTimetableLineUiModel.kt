/*
 * UI row data for one timetable line, including its selection state.
 */
package app.stop

import com.ixvolix.commons.pridetix.LineIcon

data class StopDetailTimetableLineUiModel(
    val id: String,
    val name: String,
    val icon: LineIcon,
    val shortName: String,
    val isSelected: Boolean
)
