/*
 * Renders StopDetailBottomSheetContent with fixed sample values: a placeholder icon, title
 * "Title", subtitle "Subtitle" and last update "5 min", shown as expired with arrivals loading.
 * The three tabs Lines, Timetable and Access are all passed. Every feature list is empty,
 * incidence reporting and errors are enabled, and isLoading is false.
 */
package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.runtime.Composable
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.detail.ui.StopDetailUiModel
import com.ixvolix.transport.detail.ui.TabData

/**
 * Each callback argument is one of the empty StopDetailBottomSheetCallback objects, so clicks, tab
 * changes and toggles in this preview reach handlers that do nothing. The transport colour passes
 * one converted value for both ThemedColor arguments.
 */
internal object ComposableSingletonsStopDetailBottomSheetKt2 {
  // Preview of the bottom sheet filled with sample data
  @JvmField
  val instance: @Composable () -> Unit = {
    val color = w0.q_2.d
    val uiModel: StopDetailUiModel = StopDetailUiModel(icon = ThemedIcon("", ""), transportColor =
        ThemedColor(bm.h_2.d(color), bm.h_2.d(color)), TextWrapper.Literal(""), 0, title = "Title",
        subtitle = TextWrapper.Literal("Subtitle"), hasExpired = true, lastUpdate =
        TextWrapper.Literal("5 min"), arrivalsLoading = true)
    val tabs: List<TabData> = listOf(TabData.Lines, TabData.Timetable, TabData.Access)
    StopDetailBottomSheetContent(uiModel = uiModel, onLineLongClick =
        StopDetailBottomSheetCallback1, onLineClick = StopDetailBottomSheetCallback2,
        onFavoriteClick = StopDetailBottomSheetCallback3, onLocationClick =
        StopDetailBottomSheetCallback4, tabs = tabs, linesEnabled =
        emptyList(), timetableEnabled = emptyList(), showSchematicMapToggle = emptyList(),
        adviseUnavailableLines = emptyList(), nearbyUnavailableStops = emptyList(), stopId =
        "", giveFeedbackForStop = emptyList(), incidenceReportingEnabled = true, isLoading =
        false, errorEnabled = true, onReportClick = StopDetailBottomSheetCallback5,
        onLineDescriptionClick = StopDetailBottomSheetCallback6, onTabClick =
        StopDetailBottomSheetCallback7, onTabComposed =
        StopDetailBottomSheetCallback8, onAccessClick =
        StopDetailBottomSheetCallback9, onToggleSchematic =
        StopDetailBottomSheetCallback10)
  }
}
