/*
 * Shows a transit stop's details as a scrollable sheet with a header, a subtitle, optional action
 * buttons and a tabbed pager. StopDetailBottomSheet collects every state stream of the
 * StopDetailView and passes the values, with the view's handlers, to StopDetailBottomSheetContent,
 * which holds only UI state such as scroll position, header offset and measured heights. Each time
 * the header's bottom edge moves, the new value plus the top margin is sent out through
 * onNewPeakSize. Tabs and TabsContent share one PagerState: a tap on a tab scrolls the pager, and
 * the pager's current page selects the tab. StopDetailPage maps each TabData to its lines,
 * timetable or access content.
 */
@file:OptIn(ExperimentalPagerApi::class)

package com.ixvolix.transport.detail.ui.bottomsheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.LineId
import com.ixvolix.compose.components.measureFromCoordinates
import com.ixvolix.transport.compose.AdaptiveHeightHorizontalPager
import app.stop.LineWithRealTimeUiModel
import app.stop.StopAccessUiModel
import app.stop.StopDetailTimetableLineUiModel
import app.stop.StopDetailView
import com.ixvolix.transport.detail.ui.StopDetailUiModel
import com.ixvolix.transport.detail.ui.TabData
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState

import app.favorites.FavoriteUi

import linedetail.ServiceSelectorUi

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource

import app.theme2.ThemeAccessors

import app.transit.ServicesTimetable

/**
 * Takes its data from the view, not from parameters, and passes it down to
 * StopDetailBottomSheetContent. isExpanded and the two favourite handlers come from the caller;
 * the other handlers are methods of the view.
 */
@Composable
fun StopDetailBottomSheet(
    viewModel: StopDetailView,
    isExpanded: Boolean = false,
    onFavoriteStopButtonClicked: () -> Unit,
    onFavoriteLineButtonClicked: (FavoriteUi) -> Unit,
    onNewPeakSize: (Int) -> Unit,
) {
    // collectAsState with no initial value reads the streams as StateFlows, so each value starts
    // from the flow's current one. Any later emission recomposes this function and sends the new
    // value down.
    val model by viewModel.observeUiModel().collectAsState()
    val tabs by viewModel.observeTabs().collectAsState()
    val lines by viewModel.observeLines().collectAsState()
    val otherLines by viewModel.observeLineItems().collectAsState()
    val timetableLines by viewModel.observeRealTimeLines().collectAsState()
    val schedules by viewModel.observeServices().collectAsState()
    val isTimetableLoading by viewModel.observeTimetableLoading().collectAsState()
    val isTimetableError by viewModel.observeTimetableError().collectAsState()
    val itineraries by viewModel.observeAlerts().collectAsState()
    val timetableLabel by viewModel.observeTitle().collectAsState()
    val isLinesLoading by viewModel.observeLoading().collectAsState()
    val stopAccesses by viewModel.observeAccesses().collectAsState()
    val isFavorite by viewModel.observeIsFavorite().collectAsState()

    // Both line handlers unwrap LineId to its value before calling the view, so the content layer
    // only works with LineId. A tap on an itinerary sends its index to selectTab.
    StopDetailBottomSheetContent(
        model = model,
        isFavorite = isFavorite,
        onReportClicked = viewModel::onCommentClicked,
        onFavoriteStopButtonClicked = onFavoriteStopButtonClicked,
        onFavoriteLineButtonClicked = onFavoriteLineButtonClicked,
        onRouteNavigateClicked = viewModel::onRouteNavigateClicked,
        isExpanded = isExpanded,
        tabs = tabs,
        lines = lines,
        otherLines = otherLines,
        timetableLines = timetableLines,
        schedules = schedules,
        itineraries = itineraries,
        timetableLabel = timetableLabel,
        stopAccesses = stopAccesses,
        isTimetableLoading = isTimetableLoading,
        isTimetableError = isTimetableError,
        isLinesLoading = isLinesLoading,
        onLineClicked = { lineId, destination -> viewModel.onLineClicked(lineId.value, destination) },
        onTimetableLineClicked = { lineId -> viewModel.onTimetableLineSelected(lineId.value) },
        onItineraryClicked = viewModel::selectTab,
        onNewPeakSize = onNewPeakSize,
        onListStopAccessClicked = viewModel::showMessage,
        onSchedulesOpened = viewModel::onTimetableTabClicked
    )
}

/**
 * Builds the sheet from plain values and handlers. Its own state is limited to the list's scroll
 * state, the header animation, the last reported header bottom and the list's recorded heights.
 */
@Suppress("LongParameterList")
@Composable
fun StopDetailBottomSheetContent(
    model: StopDetailUiModel,
    onReportClicked: () -> Unit,
    onFavoriteStopButtonClicked: () -> Unit,
    onFavoriteLineButtonClicked: (FavoriteUi) -> Unit,
    onRouteNavigateClicked: () -> Unit,
    isFavorite: Boolean = false,
    isExpanded: Boolean = false,
    tabs: List<TabData>,
    lines: List<LineWithRealTimeUiModel>,
    otherLines: List<LineWithRealTimeUiModel>,
    timetableLines: List<StopDetailTimetableLineUiModel>,
    schedules: List<ServicesTimetable>,
    itineraries: List<ServiceSelectorUi>,
    timetableLabel: String,
    stopAccesses: List<StopAccessUiModel>,
    isTimetableLoading: Boolean,
    isTimetableError: Boolean,
    isLinesLoading: Boolean,
    onLineClicked: (LineId, String) -> Unit,
    onTimetableLineClicked: (LineId) -> Unit,
    onItineraryClicked: (Int) -> Unit,
    onNewPeakSize: (Int) -> Unit,
    onListStopAccessClicked: (StopAccessUiModel) -> Unit,
    onSchedulesOpened: () -> Unit,
) {
    // Lets scrolling inside this Compose list take part in nested scrolling with an enclosing
    // View-system scrolling parent.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()
    val listState = rememberLazyListState()
    // True only when the first item is at index 0 with no scroll offset. derivedStateOf means
    // readers recompose only when the boolean flips, not on every scrolled pixel.
    val isAtTop by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
        }
    }
    // Animates between 0 and HEADER_SCROLLED_OFFSET. For example, scrolling one pixel down makes
    // isAtTop false, so the header glides to -16 px; going back to the top animates it back to 0.
    val headerOffset = animateIntAsState(if (isAtTop) 0 else HEADER_SCROLLED_OFFSET)
    val topMargin = dimensionResource(R.dimen.bottom_sheet_content_top_margin)
    val resources = LocalContext.current.resources
    // A null icon resolves to an empty URL. A null colour becomes the ARGB int 0, which Color(Int)
    // draws as fully transparent.
    val iconUrl = model.icon.resolve(resources).orEmpty()
    val iconColor = model.backgroundColor.resolve(resources) ?: 0
    // Holds the last header bottom that was reported, so the callback below fires only on a real
    // change. rememberSaveable keeps the value across configuration changes.
    val headerBottomY = rememberSaveable { mutableStateOf(0) }
    // The dp top margin converted to whole pixels, so it can be added to the pixel bottom edge.
    val topMarginPx = with(LocalDensity.current) { topMargin.toPx() }.roundToInt()
    // Filled by measureFromCoordinates with the column's heights. It is read as the pager's minimum height,
    // so it stays null until a height has been recorded.
    val measuredHeights = remember { SnapshotStateList<Int?>() }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)
            .measureFromCoordinates({ it.size.height }, measuredHeights),
        state = listState
    ) {
        // The first item is the centred stop icon. It is the only item that slides with
        // headerOffset and the one whose position drives onNewPeakSize.
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topMargin)
                    .offset { IntOffset(x = 0, y = headerOffset.value) }
                    .onGloballyPositioned { coordinates ->
                        val bottomY = coordinates.boundsInParent().bottom.roundToInt()
                        // onGloballyPositioned runs on every placement, so this comparison
                        // suppresses repeated reports. For example, with topMarginPx 24 and a new
                        // bottomY of 56, it stores 56 and calls onNewPeakSize(80); another pass at
                        // 56 does nothing.
                        if (bottomY != headerBottomY.value) {
                            headerBottomY.value = bottomY
                            onNewPeakSize(topMarginPx + bottomY)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                StopIcon(color = iconColor, iconUrl = iconUrl)
            }
        }
        // HeaderTitleContent(model) returns a value that is invoked right away inside the item.
        item { HeaderTitleContent(model)() }
        // The key follows model, so a model that is not equal counts as a new item and any state
        // remembered inside it starts over.
        item(key = model) {
            Subtitle(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                model = model
            )
        }
        // The key follows isExpanded, so expanding or collapsing replaces the item. When
        // collapsed, the item is present but draws nothing.
        item(key = isExpanded) {
            if (isExpanded) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // The report button, with an icon that has no content description.
                    IconButton(onClick = onReportClicked) {
                        Icon(Icons.Filled.Warning, contentDescription = null)
                    }
                    IconButton(onClick = onFavoriteStopButtonClicked) {
                        // The stop's saved state: a full mark once it is a favourite, its description saying what a tap does.
                        Icon(painterResource(if (isFavorite) R.drawable.ic_fav_full else R.drawable.ic_fav_outline), contentDescription = stringResource(if (isFavorite) R.string.commons_remove_from_favorites_button_action_description else R.string.commons_add_to_favorites_button_action_description))
                    }
                    // The route button hands navigation straight to onRouteNavigateClicked.
                    IconButton(onClick = onRouteNavigateClicked) {
                        Icon(Icons.Filled.Place, contentDescription = null)
                    }
                }
            }
        }
        // With no tabs, neither the tab row nor the pager is added to the list.
        if (tabs.isNotEmpty()) {
            // Keying on tabs ties the pager state below to this list. A tabs list that is not
            // equal creates a new item, so the pager starts again at its first page.
            item(key = tabs) {
                // rememberPagerState with no arguments starts at page 0. Both the tab row and the
                // pager read this one state.
                val pagerState = rememberPagerState()
                Column {
                    Tabs(
                        state = pagerState,
                        tabs = tabs,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // minHeight is the largest recorded height, or null while none is recorded.
                    // For example, [null, 600, 640] gives 640.
                    TabsContent(
                        state = pagerState,
                        minHeight = measuredHeights.filterNotNull().maxOrNull(),
                        tabs = tabs,
                        lines = lines,
                        otherLines = otherLines,
                        timetableLines = timetableLines,
                        schedules = schedules,
                        itineraries = itineraries,
                        stopAccesses = stopAccesses,
                        timetableLabel = timetableLabel,
                        isTimetableLoading = isTimetableLoading,
                        isTimetableError = isTimetableError,
                        isLinesLoading = isLinesLoading,
                        onLineClicked = onLineClicked,
                        onTimetableLineClicked = onTimetableLineClicked,
                        onItineraryClicked = onItineraryClicked,
                        onListStopAccessClicked = onListStopAccessClicked,
                        onSchedulesOpened = onSchedulesOpened,
                        onFavoriteLineButtonClicked = onFavoriteLineButtonClicked
                    )
                }
            }
        }
    }
}

/**
 * Chooses the content of one pager page from its TabData. Each branch receives only the data and
 * handlers that its tab uses.
 */
@Suppress("LongParameterList")
@Composable
fun StopDetailPage(
    data: TabData,
    lines: List<LineWithRealTimeUiModel>,
    otherLines: List<LineWithRealTimeUiModel>,
    timetableLines: List<StopDetailTimetableLineUiModel>,
    schedules: List<ServicesTimetable>,
    itineraries: List<ServiceSelectorUi>,
    timetableLabel: String,
    stopAccesses: List<StopAccessUiModel>,
    isTimetableLoading: Boolean,
    isTimetableError: Boolean,
    isLinesLoading: Boolean,
    onLineClicked: (LineId, String) -> Unit,
    onTimetableLineClicked: (LineId) -> Unit,
    onItineraryClicked: (Int) -> Unit,
    onListStopAccessClicked: (StopAccessUiModel) -> Unit,
    onSchedulesOpened: () -> Unit,
    onFavoriteLineButtonClicked: (FavoriteUi) -> Unit,
) {
    // Lines, Timetable and Access each lead to a different tab composable. Only the Timetable
    // branch gets extra vertical padding and fires a callback.
    when (data) {
        // The Lines tab gets both line lists, the loading flag and the line favourite handler.
        TabData.Lines -> LinesStopDetailTab(
            lines,
            otherLines,
            isLinesLoading,
            onLineClicked,
            onFavoriteLineButtonClicked,
            Modifier.fillMaxWidth()
        )

        // Reported once each time this branch enters composition.
        TabData.Timetable -> {
            // Reported once when the timetable page enters composition, not on recomposition.
            LaunchedEffect(Unit) {
                onSchedulesOpened()
            }
            // The timetable tab takes its data in order: lines, schedules, itineraries, label,
            // then the two flags and two handlers.
            TimetableStopDetailTab(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                timetableLines,
                schedules,
                itineraries,
                timetableLabel,
                isTimetableLoading,
                isTimetableError,
                onTimetableLineClicked,
                onItineraryClicked
            )
        }

        // The Access tab lists the stop's accesses and sends the tapped one to
        // onListStopAccessClicked.
        TabData.Access -> AccessStopDetailTab(
            Modifier.fillMaxWidth(),
            stopAccesses,
            onListStopAccessClicked
        )
    }
}

/**
 * Draws a 32 dp circle filled with color, with the image from iconUrl loaded inside it.
 */
@Composable
fun StopIcon(
    color: Int,
    iconUrl: String
) {
    // Clipping comes before background so that the fill takes the circle's shape.
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(Color(color)),
        contentAlignment = Alignment.Center
    ) {
        // The 6 dp padding leaves a 20 dp area for the image inside the 32 dp circle. The image
        // has no content description.
        AsyncImage(
            model = iconUrl,
            contentDescription = null,
            modifier = Modifier.padding(6.dp)
        )
    }
}

/**
 * A single row that reads three values from model: the subtitle, the distance flag and the arrival
 * time.
 */
@Composable
fun Subtitle(
    modifier: Modifier,
    model: StopDetailUiModel
) {
    // Vertical centring keeps the icon and both texts aligned on one line.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading icon marks a stop adapted for wheelchairs.
        AnimatedVisibility(visible = model.wheelChair) {
            Icon(
                Icons.Filled.Warning,
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp)
            )
        }
        // The subtitle is resolved against the current resources on each recomposition.
        Text(
            text = model.subtitle.resolve(LocalContext.current.resources),
            modifier = Modifier.padding(end = 8.dp),
            color = ThemeAccessors.currentThemeColors.onSurface,
            style = ThemeAccessors.currentTypography.body2
        )
        // The arrival time appears only when model.isDistanceAvailable is true, and fades or
        // expands in and out when that flag changes.
        AnimatedVisibility(visible = model.isDistanceAvailable) {
            Text(
                text = model.timeToArrive.resolve(LocalContext.current.resources),
                style = ThemeAccessors.currentTypography.body2
            )
        }
    }
}

/**
 * Draws one tab per TabData, kept in step with the pager through the shared PagerState.
 */
@Composable
fun Tabs(
    state: PagerState,
    tabs: List<TabData>,
    modifier: Modifier
) {
    // The scope is tied to this composition, so a scroll animation still running when Tabs leaves
    // the composition is cancelled.
    val scope = rememberCoroutineScope()
    // The selected tab follows state.currentPage. pagerTabIndicatorOffset moves the indicator with
    // the pager's scroll position as well, so it also tracks a swipe in progress.
    TabRow(
        selectedTabIndex = state.currentPage,
        modifier = modifier,
        backgroundColor = ThemeAccessors.currentThemeColors.surface,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier.pagerTabIndicatorOffset(state, tabPositions)
            )
        }
    ) {
        // Tab indices match page indices, because TabsContent builds its pages from the same tabs
        // list.
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = index == state.currentPage,
                onClick = {
                    scope.launch {
                        // Scrolls to the tapped page with an animation; the selection updates as
                        // currentPage changes.
                        state.animateScrollToPage(index)
                    }
                },
                text = {
                    Text(
                        text = stringResource(tab.titleText()),
                        textAlign = TextAlign.Center,
                    )
                }
            )
        }
    }
}

/**
 * Builds a pager with one page per tab and passes a height rule based on minHeight.
 */
@Suppress("LongParameterList")
@Composable
fun TabsContent(
    state: PagerState,
    minHeight: Int?,
    tabs: List<TabData>,
    lines: List<LineWithRealTimeUiModel>,
    otherLines: List<LineWithRealTimeUiModel>,
    timetableLines: List<StopDetailTimetableLineUiModel>,
    schedules: List<ServicesTimetable>,
    itineraries: List<ServiceSelectorUi>,
    stopAccesses: List<StopAccessUiModel>,
    timetableLabel: String,
    isTimetableLoading: Boolean,
    isTimetableError: Boolean,
    isLinesLoading: Boolean,
    onLineClicked: (LineId, String) -> Unit,
    onTimetableLineClicked: (LineId) -> Unit,
    onItineraryClicked: (Int) -> Unit,
    onListStopAccessClicked: (StopAccessUiModel) -> Unit,
    onSchedulesOpened: () -> Unit,
    onFavoriteLineButtonClicked: (FavoriteUi) -> Unit,
) {
    // The height rule raises any height to at least minHeight. For example, 300 with minHeight 640
    // becomes 640, and with a null minHeight, 300 stays 300. remember(minHeight) creates a new
    // lambda only when minHeight changes.
    AdaptiveHeightHorizontalPager(
        state,
        tabs.size,
        remember(minHeight) { { height: Int -> maxOf(height, minHeight ?: 0) } }
    ) { page ->
        StopDetailPage(
            data = tabs[page],
            lines = lines,
            otherLines = otherLines,
            timetableLines = timetableLines,
            schedules = schedules,
            itineraries = itineraries,
            timetableLabel = timetableLabel,
            stopAccesses = stopAccesses,
            isTimetableLoading = isTimetableLoading,
            isTimetableError = isTimetableError,
            isLinesLoading = isLinesLoading,
            onLineClicked = onLineClicked,
            onTimetableLineClicked = onTimetableLineClicked,
            onItineraryClicked = onItineraryClicked,
            onListStopAccessClicked = onListStopAccessClicked,
            onSchedulesOpened = onSchedulesOpened,
            onFavoriteLineButtonClicked = onFavoriteLineButtonClicked
        )
    }
}

/** How far the header slides up once the list leaves its top, in pixels. */
private const val HEADER_SCROLLED_OFFSET = -16

/** The title of each tab. */
private fun TabData.titleText(): Int = when (this) {
    // Returns the string resource id that Tabs passes to stringResource, one title per TabData
    // value.
    TabData.Lines -> R.string.transport_stop_detail_lines_tab
    TabData.Timetable -> R.string.transport_stop_detail_timetable_tab
    TabData.Access -> R.string.transport_stop_detail_access_tab
}
