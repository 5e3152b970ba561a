/*
 * Renders the detail bottom sheet for a transport line in Compose, turning view-model flows into a
 * lazy column made of a pinned title, an optional alerts banner, action buttons, and a tab row
 * above a horizontal pager of route and schedule pages. Some state is shared across these pieces.
 * The title writes the window Y of its bottom edge into itemSelectedYInWindow after each layout.
 * The routes page reports a row's Y through onItemScrolled, and the column scrolls relative to
 * that edge. The selectedItems list goes to trackPosition on the column and to trackHeight on each
 * upper item, and its first entry sets the pager's minimum height.
 */
package com.ixvolix.transport.line.ui.bottomsheet

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvolix.belvotra.R
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.compose.components.measureHeight as trackHeight
import com.ixvolix.compose.components.measureFromCoordinates as trackPosition
import com.ixvolix.transport.compose.AdaptiveHeightHorizontalPager
import com.ixvolix.transport.compose.Toolbar as HeadlineButtons
import com.ixvolix.transport.compose.HeadlineTitle
import com.ixvolix.transport.compose.LineIconDisplay
import com.ixvolix.transport.line.domain.LineAlertsState
import com.ixvolix.transport.line.ui.LineDetailTab
import com.ixvolix.transport.line.ui.LineDetailViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import dimens.titleElevation
import kotlinx.coroutines.launch
import linedetail.LineDetailStop as LineRoute
import linedetail.LineDetailSchedule as LineSchedule
import linedetail.ServiceSelectorUi as LineStop
import theme.appColors
import theme.appTypography
import theme.defaultPadding
import app.ui.ActionButtons
import uiutils.toDp as dpToPx
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection as rememberNestedScrollConnection
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Collects each view-model flow as Compose state and hands the snapshots to the stateless content
 * composable. Flows given an initial value show empty lists or an empty name until they first
 * emit. View-model actions are passed on as method references.
 */
@Composable
fun LineDetailBottomSheet(
    viewModel: LineDetailViewModel,
    favourite: Boolean = false,
    onFavouriteClicked: () -> Unit,
    onNewPeakSize: (Int) -> Unit,
    onExpandBottomSheet: () -> Unit
) {
    val icon by viewModel.lineIcon.collectAsState()
    // The line names arrive as a pair: the first part becomes lineName and the second becomes
    // lineNumber.
    val lineTitle by viewModel.lineNames.collectAsState()
    val alertsState by viewModel.alertsState.collectAsState()
    val schedules by viewModel.schedules.collectAsState(initial = emptyList())
    val routes by viewModel.stopsList.collectAsState(initial = emptyList())
    val stops by viewModel.stops.collectAsState(initial = emptyList())
    val selectedStopName by viewModel.selectedStopName.collectAsState(initial = "")
    LineDetailBottomSheetContent(
        tabs = viewModel.tabs,
        icon = icon,
        lineName = lineTitle.first,
        lineNumber = lineTitle.second,
        favourite = favourite,
        alertsState = alertsState,
        schedules = schedules,
        routes = routes,
        stops = stops,
        selectedStop = selectedStopName,
        onReportClicked = viewModel::onReportClicked,
        onFavouriteClicked = onFavouriteClicked,
        onAlertsClicked = viewModel::onAlertsClicked,
        onStopClicked = viewModel::onStopClicked,
        onServiceClicked = viewModel::onServiceClicked,
        onMoreInfoClicked = viewModel::onMoreInfoClicked,
        onNewPeakSize = onNewPeakSize,
        onExpandBottomSheet = onExpandBottomSheet,
        onLineClicked = viewModel::onLineClicked
    )
}

/**
 * Holds no business state of its own. It only keeps the scroll and layout state that couples the
 * title, the upper items and the pager pages.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class, ExperimentalPagerApi::class)
fun LineDetailBottomSheetContent(
    tabs: List<LineDetailTab>,
    icon: LineIcon,
    lineName: String,
    lineNumber: String,
    favourite: Boolean = false,
    alertsState: LineAlertsState,
    schedules: List<LineSchedule>,
    routes: List<LineRoute>,
    stops: List<LineStop>,
    selectedStop: String,
    onReportClicked: () -> Unit,
    onFavouriteClicked: () -> Unit,
    onAlertsClicked: () -> Unit,
    onStopClicked: (String) -> Unit,
    onServiceClicked: (Int) -> Unit,
    onMoreInfoClicked: (String) -> Unit,
    onNewPeakSize: (Int) -> Unit,
    onExpandBottomSheet: () -> Unit,
    onLineClicked: (String) -> Unit
) {
    // The full screen height in pixels is the lower limit for the scroll callback, for example 800
    // dp at density 2.75 gives 2200 px.
    val peakSizePx = LocalDensity.current.run { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    // Margin left between the title's bottom edge and a scrolled-to item, for example 22 px at
    // density 2.75.
    val scrollOffsetPx = LocalDensity.current.run { 8.dp.toPx() }
    val nestedScrollConnection = rememberNestedScrollConnection()
    val listState = rememberLazyListState()
    // Stays null until the title has been laid out, and the scroll callback does nothing while it
    // is null.
    val itemSelectedYInWindow = remember { mutableStateOf<Float?>(null) }
    // Scrolls the list when the selected item lies above the title or below the screen
    val onItemSelectedYInWindow = remember<suspend (Int) -> Unit> {
        { y ->
            itemSelectedYInWindow.value?.let { selectedY ->
                if (y < selectedY || y > peakSizePx) {
                    // Scrolling by this delta moves the item to selectedY plus the margin. With
                    // the title bottom at 300, a reported y of 2500 (past 2200) scrolls
                    // 2500-300-22 = 2178 px. A reported y of 100 scrolls -222 px, back toward the
                    // start. Because the callback suspends, callers must run it from a coroutine.
                    listState.scrollBy(y - selectedY - scrollOffsetPx)
                }
            }
        }
    }
    // The same list goes to trackPosition on the column and to trackHeight on the title, alerts,
    // buttons and tabs. Only its first entry is read here, to size the pager.
    val selectedItems = remember { mutableStateListOf<Int?>() }
    // The interop connection passes nested scroll deltas from this column to the enclosing View
    // hierarchy.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)
            .trackPosition({ it.positionInWindow().y.roundToInt() }, selectedItems),
        state = listState
    ) {
        // The sticky header stays pinned at the top while the rest scrolls. That is why its bottom
        // edge serves as the scroll reference.
        stickyHeader {
            LineTitle(
                lineNumber = lineNumber,
                lineName = lineName,
                listState = listState,
                itemSelectedYInWindow = itemSelectedYInWindow,
                onNewPeakSize = onNewPeakSize,
                icon = icon,
                modifier = Modifier.trackHeight(selectedItems)
            )
        }

        item {
            // The item is always emitted, but with NoAlerts it has no content.
            if (alertsState != LineAlertsState.NoAlerts) {
                LineAlerts(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(defaultPadding)
                        .clip(RoundedCornerShape(6.dp))
                        .clickable { onAlertsClicked() }
                        .trackHeight(selectedItems),
                    alertsState = alertsState
                )
            }
        }
        item {
            // The buttons get the report and favourite callbacks plus the current favourite flag.
            // The callbacks are wrapped in lambdas rather than passed directly.
            HeadlineButtons(
                Modifier.fillMaxWidth().trackHeight(selectedItems),
                ActionButtons.WithoutGoButton({ onReportClicked() }, { onFavouriteClicked() }, favourite)
            )
        }

        item {
            // One pager state is shared by the tab row and the pager, which keeps the selected tab
            // and the shown page in step.
            val pagerState = rememberPagerState()
            Tabs(pagerState, tabs, Modifier.trackHeight(selectedItems))
            val topInset = WindowInsets.systemBars.getTop(LocalDensity.current)
            val bottomInset = WindowInsets.systemBars.getBottom(LocalDensity.current)
            // Adds the top and bottom system bar insets to the converted screen height. For
            // example, a converted value of 2200 with insets of 66 and 132 gives 2398.
            val screenHeightPx = LocalConfiguration.current.screenHeightDp.dpToPx(LocalContext.current.resources) +
                topInset + bottomInset
            // Null while selectedItems is empty, which leaves the pager with no minimum height.
            // Otherwise, for example, 2398 - 500 - 66 = 1832.
            val minHeight = selectedItems.firstOrNull()?.let { screenHeightPx - it - topInset }
            TabsContent(
                tabs = tabs,
                minHeight = minHeight,
                pagerState = pagerState,
                schedules = schedules,
                routes = routes,
                stops = stops,
                selectedStop = selectedStop,
                onStopClicked = onStopClicked,
                onServiceClicked = onServiceClicked,
                onMoreInfoClicked = onMoreInfoClicked,
                onItemScrolled = onItemSelectedYInWindow,
                onExpandBottomSheet = onExpandBottomSheet,
                onLineClicked = onLineClicked
            )
        }
    }
}

/**
 * The NewAlerts state uses the warning colours, and every other state uses the surface-variant
 * colours. The icon tint is the same in every case.
 */
@Composable
fun LineAlerts(
    modifier: Modifier = Modifier,
    alertsState: LineAlertsState,
) {
    val isAlert = alertsState == LineAlertsState.NewAlerts
    val contentColor = if (isAlert) appColors.onWarning else appColors.onSurfaceVariant
    val backgroundColor = if (isAlert) appColors.warning else appColors.surfaceVariant
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        color = backgroundColor
    ) {
        // The text's weight of 1f lets it take all the row width left after the icon.
        Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(painter = painterResource(id = R.drawable.ic_alert_general),
                contentDescription = null,
                modifier = Modifier.padding(end = defaultPadding),
                tint = appColors.iconTint
            )

            Text(
                text = stringResource(id = R.string.transport_line_detail_alerts),
                modifier = Modifier.weight(1f),
                color = contentColor,
                style = appTypography.body1
            )
        }
    }
}

/**
 * Picks the page body for one tab. Routes gets the stop lists, the click callbacks and
 * onItemScrolled. Schedules gets only the schedules. Any other tab renders nothing.
 */
@Composable
fun LineDetailPage(
    tab: LineDetailTab,
    schedules: List<LineSchedule>,
    routes: List<LineRoute>,
    stops: List<LineStop>,
    selectedStop: String,
    onStopClicked: (String) -> Unit,
    onServiceClicked: (Int) -> Unit,
    onMoreInfoClicked: (String) -> Unit,
    onItemScrolled: suspend (Int) -> Unit,
    onExpandBottomSheet: () -> Unit,
    onLineClicked: (String) -> Unit
) {
    when (tab) {
        LineDetailTab.Routes -> RouteDetailTab(
            Modifier.fillMaxWidth().padding(vertical = 16.dp),
            routes,
            stops,
            selectedStop,
            onStopClicked,
            onServiceClicked,
            onMoreInfoClicked,
            onItemScrolled,
            onExpandBottomSheet,
            onLineClicked
        )

        LineDetailTab.Schedules -> SchedulesDetailTab(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            schedules
        )

        else -> {}
    }
}

/**
 * Draws the pinned line header. It reports two values after each layout: its bottom edge, used for
 * scroll alignment, and its height, used as the sheet's peak size. Its shadow appears only once
 * the list has moved away from the very top.
 */
@Composable
fun LineTitle(
    lineNumber: String,
    lineName: String,
    listState: LazyListState,
    itemSelectedYInWindow: MutableState<Float?>,
    onNewPeakSize: (Int) -> Unit,
    icon: LineIcon,
    modifier: Modifier = Modifier
) {
    val lineTitlePadding = dimensionResource(R.dimen.bottom_sheet_content_top_margin)
    // Converted to whole pixels so it can be added to the measured height passed to onNewPeakSize.
    val lineTitlePaddingPx = with(LocalDensity.current) { lineTitlePadding.toPx() }.roundToInt()
    // The accessibility label is formatted from the line number, the line name and an empty third
    // argument. It replaces what the visible name text would announce.
    val title = stringResource(
        id = R.string.commons_line_title_content_description,
        lineNumber,
        lineName,
        ""
    )
    // The derived state makes the header recompose only when this flag flips, not on every scroll
    // pixel. It is true only when the first item is fully at offset 0.
    val isTop by remember { derivedStateOf { listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0 } }
    // The shadow animates between 0 dp and titleElevation as isTop changes.
    val elevation by animateDpAsState(if (isTop) 0.dp else titleElevation)
    HeadlineTitle(
        modifier = modifier
            .shadow(elevation)
            .background(appColors.surface)
            .padding(start = defaultPadding, top = lineTitlePadding, end = defaultPadding)
            .onGloballyPositioned {
                // This callback comes after the padding modifier, so it sees the area inside the
                // top padding. Its Y plus its height is therefore the bottom of the title content,
                // which is the reference selectedY.
                itemSelectedYInWindow.value = it.positionInWindow().y + it.size.height
                // The measured height leaves out the top padding, so the padding is added back.
                // For example, 120 + 44 gives a peak size of 164 px.
                onNewPeakSize(it.size.height + lineTitlePaddingPx)
            },
        icon = {
            LineIconDisplay(
                lineIcon = icon,
                size = LineIconSize.Medium
            )
        },
        title = {
            Text(
                text = lineName,
                modifier = Modifier.semantics {
                    contentDescription = title
                },
                style = appTypography.headline
            )
        },
    )
}

/**
 * The selected tab and its text colour follow pagerState.currentPage. The indicator tracks the
 * pager offset, so it slides during swipes. A tab click animates the pager in a coroutine scope
 * tied to this composable.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun Tabs(
    pagerState: PagerState,
    tabs: List<LineDetailTab>,
    modifier: Modifier
) {
    val scope = rememberCoroutineScope()

    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier,
        backgroundColor = appColors.surface,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
                color = appColors.primary
            )
        }
    ) {
        tabs.forEachIndexed { index, tab ->
            Tab(selected = pagerState.currentPage == index,
                onClick = { scope.launch { pagerState.animateScrollToPage(index) } }
            ) {
                // Uppercasing with Locale.ROOT keeps the labels the same regardless of the device
                // language.
                Text(
                    tab.text.resolve(LocalContext.current.resources).uppercase(Locale.ROOT),
                    modifier = Modifier.padding(defaultPadding),
                    color = if (pagerState.currentPage == index) appColors.primary else appColors.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    style = appTypography.tab
                )
            }
        }
    }
}

/**
 * Shows one page per tab in a pager that adapts its height. Each measured page height is raised to
 * at least minHeight, and a null minHeight counts as 0, so no height is raised.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabsContent(
    tabs: List<LineDetailTab>,
    minHeight: Int?,
    pagerState: PagerState,
    schedules: List<LineSchedule>,
    routes: List<LineRoute>,
    stops: List<LineStop>,
    selectedStop: String,
    onStopClicked: (String) -> Unit,
    onServiceClicked: (Int) -> Unit,
    onMoreInfoClicked: (String) -> Unit,
    onItemScrolled: suspend (Int) -> Unit,
    onExpandBottomSheet: () -> Unit,
    onLineClicked: (String) -> Unit
) {
    AdaptiveHeightHorizontalPager(
        pagerState = pagerState,
        page = tabs.size,
        { height ->
            val min = minHeight ?: 0
            // A page 900 px tall with a minimum of 1832 becomes 1832. A page 2000 px tall stays
            // 2000.
            if (height < min) min else height
        }
    ) { page ->
        LineDetailPage(
            tab = tabs[page],
            schedules = schedules,
            routes = routes,
            stops = stops,
            selectedStop = selectedStop,
            onStopClicked = onStopClicked,
            onServiceClicked = onServiceClicked,
            onMoreInfoClicked = onMoreInfoClicked,
            onItemScrolled = onItemScrolled,
            onExpandBottomSheet = onExpandBottomSheet,
            onLineClicked = onLineClicked
        )
    }
}
