/*
 * Renders the timetable tab of a stop's bottom sheet: a horizontal row of line icons, a service
 * selector, and then a spinner, an error message or the list of timetables. The caller owns all
 * state. These functions only read the values passed in and report taps back through the two
 * callbacks. A tapped line is reported as a LineId built from its id, and an itinerary tap is
 * reported as an Int. Each timetable's times are shortened to hours and minutes before display.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.pridetix.IconShape
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.transport.compose.Hint
import com.ixvolix.transport.compose.LineIconDisplay
import com.ixvolix.transport.compose.ServiceSelector
import app.transit.ServicesTimetable
import app.stop.StopDetailTimetableLineUiModel
import app.theme2.ThemeAccessors
import linedetail.ServiceSelectorUi

/**
 * UI for the content of the bottomSheet when the timetable tab is active.
 */
@Composable
fun TimetableStopDetailTab(
    modifier: Modifier = Modifier,
    lines: List<StopDetailTimetableLineUiModel>,
    timetables: List<ServicesTimetable>,
    itineraries: List<ServiceSelectorUi>,
    selectedItinerary: String,
    isLoading: Boolean,
    hasError: Boolean,
    onTimetableLineClicked: (LineId) -> Unit,
    onItineraryClicked: (Int) -> Unit,
) {
    // Resources are read once here and passed to lineIconBoxModifier, which is not composable and
    // so cannot read LocalContext itself.
    val resources = LocalContext.current.resources
    Column(modifier = modifier) {
        LazyRow(modifier = Modifier.padding(bottom = 8.dp)) {
            // The leading spacer insets the first icon from the sheet's edge.
            item { Spacer(modifier = Modifier.width(ThemeAccessors.spacingSmall)) }
            items(lines) { line ->
                Box(modifier = lineIconBoxModifier(resources, line, onTimetableLineClicked)) {
                    val borderColor = ThemeAccessors.currentThemeColors.primary
                    // The selection border follows the icon's own shape, either circular or
                    // rounded; only compound icons are circular.
                    val shape = if ((line.icon as? LineIcon.Compound)?.shape == IconShape.Circle) CircleShape
                    else RoundedCornerShape(4.dp)

                    // A selected icon gets a 2dp border plus 4dp of inner padding, so the border
                    // stands clear of the artwork. An unselected icon gets neither.
                    LineIconDisplay(
                        lineIcon = line.icon,
                        size = LineIconSize.Medium,
                        modifier = if (line.isSelected) Modifier.border(2.dp, borderColor, shape).padding(4.dp) else Modifier
                    )
                }
            }
        }
        // The selector shows the itineraries and marks the one matching selectedItinerary. Taps go
        // straight to onItineraryClicked.
        ServiceSelector(itineraries, onItineraryClicked, selectedItinerary)

        Column(modifier = Modifier.padding(horizontal = ThemeAccessors.spacingSmall, vertical = 8.dp)) {
            // The branch order sets priority. If isLoading and hasError are both true, only the
            // spinner shows, and content shows only when both are false.
            when {
                isLoading -> TimetableLoading(Modifier.fillMaxWidth())
                hasError -> TimetableError(Modifier.fillMaxWidth())
                else -> TimetableContent(timetables)
            }
        }
    }
}

/**
 * Describes the line and its selection state for accessibility; unselected lines are clickable.
 */
private fun lineIconBoxModifier(
    resources: Resources,
    line: StopDetailTimetableLineUiModel,
    onTimetableLineClicked: (LineId) -> Unit,
): Modifier {
    // The description joins the short name with a selected or unselected word, so screen readers
    // announce the state that the border shows only visually.
    val modifier = Modifier.semantics {
        contentDescription = resources.getString(
                R.string.transport_selectable_line_content_description,
                line.shortName,
                if (line.isSelected) resources.getString(R.string.commons_selected_content_description)
                else resources.getString(R.string.commons_unselected_content_description)
        )
    }
    // Unselected boxes get 12dp of padding and selected boxes 8dp. The selected icon's own 4dp
    // padding makes up the gap, so both take the same space and the row does not shift on
    // selection. The clip comes before clickable so the ripple keeps the rounded corners, and the
    // padding comes after so it counts as touch area.
    return if (!line.isSelected) modifier
        .clip(RoundedCornerShape(4.dp))
        .clickable {
            // A selected line has no click handler, so tapping it again never fires this callback.
            onTimetableLineClicked(LineId(line.id))
        }
        .padding(12.dp)
    else modifier.padding(8.dp)
}

@Composable
private fun TimetableError(modifier: Modifier = Modifier) =
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The image is decorative, so its description is null; the text below carries the message.
        Image(painter = painterResource(id = R.drawable.ic_recent_searches), contentDescription = null, modifier = Modifier.size(80.dp))
        Text(
            text = stringResource(id = R.string.transport_marker_detail_timetable_error_text),
            modifier = Modifier.padding(top = 8.dp),
            style = ThemeAccessors.currentTypography.body2
        )
    }

@Composable
private fun TimetableLoading(modifier: Modifier = Modifier) =
    Box(modifier = modifier) {
        // The box fills the width, so the spinner sits centred across the sheet.
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }

@Composable
private fun TimetableContent(timetables: List<ServicesTimetable>) {
    timetables.forEach {
        // For example, ["06:05:00", "7:30"] becomes "06:05   7:30", because "7:30" has a
        // single-digit hour and is left as it is.
        val theTimes = it.timetable.formatAsHours()
        // Merging descendants makes a screen reader read the description and its times as one
        // item.
        Column(modifier = Modifier.semantics(mergeDescendants = true) {}) {
            Text(
                text = it.description,
                color = ThemeAccessors.currentThemeColors.onBackgroundHighContrast,
                fontWeight = FontWeight.Bold,
                style = ThemeAccessors.currentTypography.subtitle1
            )
            Text(
                text = theTimes, modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = ThemeAccessors.spacingSmall),
                style = ThemeAccessors.currentTypography.body2
            )
        }
    }
    // The footer hint is drawn after all timetables, even when the list is empty.
    Hint(text = R.string.transport_marker_detail_timetable_footer_text)
}

/** The times as hours and minutes ("06:05:00" gives "06:05"), side by side; other values stay as they are. */
private fun List<String>.formatAsHours(): String = joinToString("   ") { time ->
    if (Regex("^[0-9][0-9]:[0-5][0-9](:[0-5][0-9])?$").matches(time)) time.take(5) else time
}
