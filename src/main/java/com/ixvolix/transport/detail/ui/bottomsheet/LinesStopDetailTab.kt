/*
 * Renders the lines serving a stop as a tab in a bottom sheet, with favourite lines first and the
 * other lines after them. Each row shows a name, two upcoming times, the line icon, and optional
 * alert and favourite icons. For each line, LinesStopDetailTab works out the name and the two
 * times once, using lineName and timeTexts. It passes those same strings to Line for display and
 * to describeLine for the accessibility text, so what is read aloud matches what is shown.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.favorites.FavoriteUi
import app.stop.LineWithRealTimeUiModel
import app.theme2.ThemeAccessors
import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.compose.components.ListItem
import com.ixvolix.transport.compose.LineIconDisplay
import com.ixvolix.transport.compose.LoadingText
import com.ixvolix.transport.compose.TimeText
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale

/**
 * A null list draws nothing, and that includes the empty-state message. isLoading swaps every
 * row's times for a loading placeholder.
 */
@Composable
fun LinesStopDetailTab(
  availableFavoriteLines: List<LineWithRealTimeUiModel>?,
  availableNotFavoriteLines: List<LineWithRealTimeUiModel>?,
  isLoading: Boolean,
  onLineClicked: (lineId: LineId, lineDestinationName: String) -> Unit,
  onFavoriteLineButtonClicked: (lineId: FavoriteUi) -> Unit,
  modifier: Modifier = Modifier,
) {
  // The context gives Resources to the non-composable helpers and to the click lambdas, which
  // cannot read composition locals.
  val context = LocalContext.current
  // This is read here because the semantics block below is not a composable scope, so
  // stringResource cannot be called inside it.
  val favoriteLineHint = stringResource(R.string.transport_stop_detail_favorite_line_hint)
  Column(modifier = modifier) {
    // Both lists must be non-null before anything is drawn, because a single check covers the
    // headers, the rows and the empty message.
    if (availableFavoriteLines != null && availableNotFavoriteLines != null) {
      // The section headers appear only when both sections have entries. For example, with 2
      // favourites and 0 other lines, the 2 rows are drawn with no header.
      if (availableFavoriteLines.isNotEmpty() && availableNotFavoriteLines.isNotEmpty()) {
        LinesTitle(
          modifier =
            Modifier.padding(
              start = ThemeAccessors.spacingSmall,
              top = ThemeAccessors.spacingSmall,
              bottom = 8.dp,
            ),
          text =
            stringResource(R.string.transport_stop_detail_favorite_lines_title)
              .uppercase(Locale.getDefault()),
        )
      }
      availableFavoriteLines.forEach { line ->
        val lineName = lineName(line, context.resources)
        // The first value is the nearer time and the second is the following one. Each falls back
        // to the timetable on its own.
        val (firstTime, secondTime) = timeTexts(line, context.resources)
        Line(
          line = line,
          resources = context.resources,
          lineName = lineName,
          firstTime = firstTime,
          secondTime = secondTime,
          isLoading = isLoading,
          favoriteIcon = R.drawable.ic_fav_full,
          onFavoriteClick = onFavoriteLineButtonClicked,
          modifier =
            Modifier.clearAndSetSemantics {
                // clearAndSetSemantics drops the row's child semantics and exposes this one
                // description. Favourite rows also get the hint appended.
                contentDescription =
                  describeLine(line, context.resources, lineName, firstTime, secondTime) +
                    favoriteLineHint
              }
              .clickable(
                onClickLabel =
                  stringResource(R.string.commons_navigate_to_detail_action_description),
                onClick = { onLineClicked(LineId(line.id), line.destination.resolve(context.resources)) },
              ),
        )
      }
      // This uses the same condition as the first header, so the two headers always appear or
      // disappear together.
      if (availableFavoriteLines.isNotEmpty() && availableNotFavoriteLines.isNotEmpty()) {
        LinesTitle(
          modifier =
            Modifier.padding(
              start = ThemeAccessors.spacingSmall,
              top = ThemeAccessors.spacingSmall,
              bottom = 8.dp,
            ),
          text =
            stringResource(R.string.transport_stop_detail_other_lines_title)
              .uppercase(Locale.getDefault()),
        )
      }
      availableNotFavoriteLines.forEach { line ->
        val lineName = lineName(line, context.resources)
        val (firstTime, secondTime) = timeTexts(line, context.resources)
        Line(
          line = line,
          resources = context.resources,
          lineName = lineName,
          firstTime = firstTime,
          secondTime = secondTime,
          isLoading = isLoading,
          favoriteIcon =
            R.drawable.ic_fav_outline.takeIf { line.shortName.isNotEmpty() },
          onFavoriteClick = onFavoriteLineButtonClicked,
          modifier =
            Modifier.clearAndSetSemantics {
                // Unlike favourite rows, these rows get no favourite hint.
                contentDescription =
                  describeLine(line, context.resources, lineName, firstTime, secondTime)
              }
              .clickable(
                onClickLabel =
                  stringResource(R.string.commons_navigate_to_detail_action_description),
                onClick = { onLineClicked(LineId(line.id), line.destination.resolve(context.resources)) },
              ),
        )
      }
      // The message animates in only once loading has finished and both lists are empty. It
      // animates out again if lines arrive.
      AnimatedVisibility(
        visible =
          availableFavoriteLines.isEmpty() && availableNotFavoriteLines.isEmpty() && !isLoading,
        content = {
          Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.transport_stop_detail_no_bus_on_stop_message),
            textAlign = TextAlign.Center,
          )
        },
      )
    }
  }
}

/**
 * Header text for the two sections. The callers pass strings that are already uppercased with the
 * default locale.
 */
@Composable
private fun LinesTitle(modifier: Modifier = Modifier, text: String) {
  Text(
    text = text,
    modifier = modifier,
    color = ThemeAccessors.currentThemeColors.onBackgroundMidContrast,
    fontSize = 16.sp,
    fontWeight = FontWeight.Bold,
    style = ThemeAccessors.currentTypography.subtitle1,
  )
}

@Composable
private fun Line(
  line: LineWithRealTimeUiModel,
  resources: Resources,
  lineName: String,
  firstTime: String,
  secondTime: String,
  isLoading: Boolean,
  @DrawableRes favoriteIcon: Int?,
  onFavoriteClick: (FavoriteUi) -> Unit,
  modifier: Modifier = Modifier,
) {
  // The animated real-time icon is requested only when realTimeNotAvailable is false and
  // firstRealTime resolves to a non-empty string. A timetable fallback in firstTime alone does not
  // turn it on.
  ListItem(
    modifier = modifier,
    overlineContent = {
      Text(
        text = lineName,
        fontWeight = FontWeight.Bold,
        style = ThemeAccessors.currentTypography.subtitle1,
      )
    },
    headlineContent = {
      Times(
        firstTime = firstTime,
        secondTime = secondTime,
        isLoading = isLoading,
        isRealTime =
          !line.realTimeNotAvailable &&
            line.firstRealTime.resolve(resources).isNotEmpty(),
        resources = resources,
      )
    },
    leadingContent = { LineIconDisplay(lineIcon = line.lineIcon, size = LineIconSize.Medium) },
    trailingContent = { LineIcons(favoriteIcon, line.hasAlerts, line.favoriteUi, onFavoriteClick) },
  )
}

/**
 * The trailing icons stay in a fixed order: first the alert, then the favourite button.
 */
@Composable
private fun LineIcons(
  @DrawableRes favoriteIcon: Int?,
  hasAlerts: Boolean,
  favorite: FavoriteUi?,
  onFavoriteClick: (FavoriteUi) -> Unit,
) {
  Row {
    // The alert icon has no contentDescription because describeLine already adds the alert text to
    // the row description.
    if (hasAlerts) {
      Icon(
        painter = painterResource(R.drawable.ic_alert_general),
        contentDescription = null,
        modifier = Modifier.padding(end = 8.dp),
        tint = ThemeAccessors.currentThemeColors.error,
      )
    }
    // The button needs both a drawable and a FavoriteUi to click with. If either is null, the
    // button is hidden.
    if (favoriteIcon != null && favorite != null) {
      IconButton(onClick = { onFavoriteClick(favorite) }, modifier = Modifier.padding(end = 8.dp)) {
        Icon(painter = painterResource(favoriteIcon), contentDescription = null)
      }
    }
  }
}

@Composable
private fun Times(
  firstTime: String,
  secondTime: String,
  isLoading: Boolean,
  isRealTime: Boolean,
  resources: Resources,
) {
  // While loading, the placeholder replaces both times whatever they hold.
  if (isLoading) {
    LoadingText()
  } else {
    // Only the first time gets the "not available" text when it is empty. An empty second time is
    // passed through unchanged.
    TimeText(
      firstTimeText = firstTime.ifEmpty { resources.getString(R.string.commons_marker_detail_real_times_not_available) },
      secondTimeText = secondTime,
      animatedRealtimeIcon = isRealTime,
    )
  }
}

// Prefers the server destination, then the static destination, then the line name
private fun lineName(line: LineWithRealTimeUiModel, resources: Resources) =
  line.serverDestination.resolve(resources).ifEmpty {
    // Each level is used only when the one before it resolves empty. For example, an empty server
    // destination with destination "Centre" gives "Centre", and the line name is used only when
    // both are empty.
    line.destination.resolve(resources).ifEmpty {
      line.name.resolve(resources)
    }
  }

// Real times when present, otherwise the timetable times
private fun timeTexts(line: LineWithRealTimeUiModel, resources: Resources): Pair<String, String> {
  val resolvedFirstRealTime = line.firstRealTime.resolve(resources)
  // If firstRealTime resolves empty and the timetable gives "12:05", firstTime is "12:05". Because
  // the second slot is checked separately, a row can show a real first time next to a timetable
  // second time.
  val firstTime = resolvedFirstRealTime.ifEmpty { line.nextTimetableTime.resolve(resources) }
  val resolvedSecondRealTime = line.secondRealTime.resolve(resources)
  val secondTime = resolvedSecondRealTime.ifEmpty { line.nextSecondTimetableTime.resolve(resources) }
  return Pair(firstTime, secondTime)
}

/**
 * The format arguments are the short name, the resolved name, the two times and an alert suffix.
 * When the line has no alerts, the suffix is an empty string.
 */
private fun describeLine(
  line: LineWithRealTimeUiModel,
  resources: Resources,
  lineName: String,
  firstTime: String,
  secondTime: String,
): String =
  resources.getString(
    R.string.transport_realtime_line_content_description,
    line.shortName,
    lineName,
    firstTime,
    secondTime,
    if (line.hasAlerts)
      resources.getString(R.string.transport_realtime_line_alerts_content_description)
    else "",
  )
