/*
 * Shows a line's stops as a stepped vertical list below a service selector; the stop flagged as
 * current expands to show realtime or loading text, interchange line icons and a "more info"
 * label. RouteDetailTab walks the stops, picks each item's step position from its index, and hands
 * SteppedListItem a click modifier and, for the current stop only, expanded content. Clicking the
 * current stop calls onMoreInfoClicked, and clicking any other stop calls onStopClicked, both with
 * the stop id. During layout the current stop's window y is stored in one remembered value, and an
 * effect reports it after expanding the sheet. StopContent picks the expanded layout from the
 * stop's realtime state.
 */
package com.ixvolix.transport.line.ui.bottomsheet

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvolix.belvotra.R
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.transport.compose.LineIconDisplay
import com.ixvolix.transport.compose.LoadingText
import com.ixvolix.transport.compose.ServiceSelector
import com.ixvolix.transport.compose.TimeText
import com.google.accompanist.flowlayout.FlowRow
import kotlinx.coroutines.delay
import linedetail.LineDetailStop
import linedetail.ServiceSelectorUi
import linedetail.StopConnection
import linedetail.StopRealtime
import theme.AppTheme
import kotlin.math.roundToInt

@Composable
fun RouteDetailTab(
    modifier: Modifier = Modifier,
    stopsList: List<LineDetailStop>,
    services: List<ServiceSelectorUi>,
    selectedService: String,
    onStopClicked: (String) -> Unit,
    onServiceChanged: (Int) -> Unit,
    onMoreInfoClicked: (String) -> Unit,
    onItemSelectedYInWindow: suspend (Int) -> Unit,
    onExpandBottomSheet: () -> Unit,
    onLineClicked: (String) -> Unit,
) {
    val buttonDescription = stringResource(R.string.commons_navigate_to_detail_action_description)
    Column(modifier = modifier) {
        ServiceSelector(
            services = services,
            onServiceChanged = onServiceChanged,
            selectedService = selectedService,
        )
        // One holder is shared by every row, and only rows with isCurrentStop write to it, so with
        // several current stops the last one positioned wins. It starts null, so if no current row
        // has been laid out when the delay ends, no position is reported.
        var itemPositionInWindow: Float? by remember { mutableStateOf<Float?>(null) }
        stopsList.forEachIndexed { index, item ->
            val stop = item.stop
            val isCurrentStop = item.isCurrentStop
            // Keyed on the stop and its flag, so a change for this index restarts the effect and
            // cancels any pending delay.
            LaunchedEffect(stop, isCurrentStop) {
                if (item.isCurrentStop) {
                    // Short pause before expanding the sheet and reporting the selected stop position
                    delay(400)
                    onExpandBottomSheet()
                    itemPositionInWindow?.let { onItemSelectedYInWindow(it.roundToInt()) }
                }
            }
            // For a one-stop list, index 0 matches First before Last, so the single item is First.
            // With five stops, index 4 gives Last.
            val stepPosition =
                when (index) {
                    0 -> SteppedListItemPosition.First
                    stopsList.size - 1 -> SteppedListItemPosition.Last
                    else -> SteppedListItemPosition.Intermediate
                }
            // animateContentSize lets the row's size change animate when expanded content appears
            // or disappears.
            val modifierWithClick =
                Modifier
                    .clickable(onClickLabel = buttonDescription) {
                        if (item.isCurrentStop) {
                            onMoreInfoClicked(
                                item.stop.stopId,
                            )
                        } else {
                            onStopClicked(
                                item.stop.stopId,
                            )
                        }
                    }
                    .onGloballyPositioned { coordinates ->
                        if (item.isCurrentStop) {
                            // The y is a Float in window pixels; it is rounded when reported, so
                            // 512.6 becomes 513.
                            itemPositionInWindow = coordinates.positionInWindow().y
                        }
                    }
                    .animateContentSize()
            // Only the current stop gets a lambda. It receives onSetHeight from SteppedListItem
            // and forwards it to StopContent, which calls it with its measured height.
            val expandedContent: (@Composable (onSetHeight: (Int) -> Unit) -> Unit)? =
                if (item.isCurrentStop) {
                    { onSetHeight ->
                        StopContent(
                            onSetHeight = onSetHeight, line = item, actionDescription = buttonDescription,
                            onLineClicked = onLineClicked,
                        )
                    }
                } else {
                    null
                }
            SteppedListItem(
                modifierWithClick,
                stepPosition,
                Color(item.color),
                item.isCurrentStop,
                {
                    Text(
                        text = item.stop.name,
                        modifier = Modifier.padding(start = 8.dp),
                        color = AppTheme.colors.textPrimary,
                        fontSize = dimensionResource(R.dimen.text_size_medium).value.sp,
                        style = AppTheme.typography.body2,
                    )
                },
                expandedContent,
            )
        }
    }
}

@Composable
private fun StopContent(
    onSetHeight: (Int) -> Unit,
    line: LineDetailStop,
    actionDescription: String,
    onLineClicked: (String) -> Unit,
) {
    // onSizeChanged sits outside the horizontal-only padding, so the reported height is the full
    // column height in pixels.
    Column(
        modifier =
            Modifier
                .onSizeChanged { size -> onSetHeight(size.height) }
                .padding(horizontal = 8.dp),
    ) {
        // None and Realtime put a status row above a separate connections row, while NoRealtime
        // puts connections and the more-info label on one row. Any other StopRealtime value leaves
        // the column empty.
        when (line.stopRealtime) {
            StopRealtime.None -> {
                LoadingAndMoreInfo(actionDescription)
                StopConnections(actionDescription, line.connections, onLineClicked)
            }
            StopRealtime.NoRealtime -> {
                StopConnectionsAndMoreInfo(actionDescription, line, onLineClicked)
            }
            is StopRealtime.Realtime -> {
                RealtimeAndMoreInfo(actionDescription, line)
                StopConnections(actionDescription, line.connections, onLineClicked)
            }
            else -> {
            }
        }
    }
}

@Composable
private fun StopConnectionsAndMoreInfo(
    actionDescription: String,
    line: LineDetailStop,
    onLineClicked: (String) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .semantics {
                    // A null action only attaches the click label for accessibility services. The
                    // real click comes from the clickable on the whole stop row in RouteDetailTab.
                    onClick(label = actionDescription, action = null)
                }
                .padding(
                    end = 8.dp,
                    bottom = 8.dp,
                ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StopConnections(
            actionDescription,
            line.connections,
            onLineClicked,
            Modifier.weight(1f),
        )
        // The connections take weight 1f, so MoreInfo keeps its natural width at the row's end.
        MoreInfo()
    }
}

@Composable
private fun StopConnections(
    actionDescription: String,
    connections: List<StopConnection>,
    onLineClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val interchangeString = stringResource(R.string.transport_interchange_line_description)
    val lineIconSize = LineIconSize.Medium
    // Pads each icon so that icon plus padding fills the theme's target size
    val padding = (AppTheme.touchTargetSize - maxOf(dimensionResource(R.dimen.transport_line_icon_size_medium), 0.dp)) / 2
    FlowRow(
        modifier =
            modifier
                .padding(
                    bottom = 8.dp,
                ),
    ) {
        // An empty connections list leaves an empty FlowRow, apart from its bottom padding.
        connections.forEach { connection ->
            LineIconDisplay(
                Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .clickable { onLineClicked(connection.stopId) }
                    .semantics {
                        // The interchange text and the short name are joined with no separator, so
                        // the resource string supplies any spacing.
                        contentDescription = interchangeString + connection.shortName
                        onClick(label = actionDescription, action = null)
                    }
                    .padding(padding),
                connection.icon,
                lineIconSize,
            )
        }
    }
}

@Composable
private fun RealtimeAndMoreInfo(
    actionDescription: String,
    line: LineDetailStop,
) {
    // The cast succeeds only because StopContent calls this just in its Realtime branch. Any other
    // StopRealtime passed here would throw ClassCastException.
    val stopRealtime = line.stopRealtime as StopRealtime.Realtime
    Row(
        modifier =
            Modifier
                .semantics {
                    onClick(label = actionDescription, action = null)
                }
                .padding(
                    end = 8.dp,
                    bottom = 8.dp,
                ),
    ) {
        val context = LocalContext.current
        // A missing first or second text becomes an empty string, so TimeText always gets non-null
        // values.
        val firstText = stopRealtime.firstText?.resolve(context.resources).orEmpty()
        val secondText = stopRealtime.secondText?.resolve(context.resources).orEmpty()
        // line.isArrival decides whether the realtime icon animates.
        TimeText(
            firstTimeText = firstText,
            secondTimeText = secondText,
            animatedRealtimeIcon = line.isArrival,
            modifier = Modifier.weight(1f),
        )
        MoreInfo()
    }
}

@Composable
private fun LoadingAndMoreInfo(actionDescription: String) {
    Row(
        modifier =
            Modifier
                .semantics {
                    onClick(label = actionDescription, action = null)
                }
                .padding(
                    end = 8.dp,
                    bottom = 8.dp,
                ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The loading text takes the remaining width, leaving the more-info label at the end as in
        // the other status rows.
        LoadingText(Modifier.weight(1f))
        MoreInfo()
    }
}

@Composable
private fun MoreInfo() {
    // clearAndSetSemantics drops this text from the accessibility tree, since the enclosing row
    // already announces the click label.
    Text(
        text = stringResource(R.string.transport_line_detail_more_info_button),
        modifier = Modifier.clearAndSetSemantics {},
        color = AppTheme.colors.primary,
        fontSize = dimensionResource(R.dimen.text_size_medium).value.sp,
        style = AppTheme.typography.body2,
    )
}
