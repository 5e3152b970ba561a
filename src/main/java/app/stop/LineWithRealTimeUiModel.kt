/*
 * Display model for one line row on a stop screen, combining texts for two real-time and two
 * timetable times with icon, colors, alert and favorite state; shortName fulfils LineInfo.
 */
package app.stop

import app.favorites.FavoriteUi
import app.transport.model.LineInfo
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.ColorWrapper
import com.ixvolix.core.utils.TextWrapper

data class LineWithRealTimeUiModel(
    val id: String,
    val name: TextWrapper.Literal,
    val destination: TextWrapper.Literal,
    val serverDestination: TextWrapper.Literal,
    val firstRealTime: TextWrapper,
    val secondRealTime: TextWrapper,
    val nextTimetableTime: TextWrapper,
    val nextSecondTimetableTime: TextWrapper,
    val realTimeNotAvailable: Boolean = false,
    val hasAlerts: Boolean = false,
    val lineIcon: LineIcon,
    val lineColor: ColorWrapper,
    val lineTextColor: ColorWrapper,
    val favoriteUi: FavoriteUi?,
    override val shortName: String,
): LineInfo
