/*
 * Builds the stop header UI model from a stop, an icon and colour map keyed by server id, an
 * optional line type and a ready-made distance text. The transport type decides the subtitle, and
 * the stop's physical type decides the placeholder text and icon. Missing data falls back to empty
 * text, an empty icon, a white background or no wheelchair flag instead of failing.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.belvotra.R
import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.StopType
import com.ixvolix.transport.domain.models.TransportStopType

fun stopHeaderData(
    stop: Stop,
    slugIcons: Map<String, Pair<ThemedIcon, ThemedColor>>,
    lineType: TransportLineType?,
    distance: TextWrapper,
    isDistanceAvailable: Boolean
): StopDetailUiModel {
    // Without an explicit line type, derive it from the stop's own transport type
    val effectiveTransportType = lineType ?: when (stop.transportStopType) {
        TransportStopType.Subway -> TransportLineType.Subway
        TransportStopType.Bus -> TransportLineType.Bus
        TransportStopType.Rail -> TransportLineType.Rail
        // A null type here leaves no subtitle branch to match, so the subtitle becomes an empty
        // literal.
        null -> null
    }


    // Both lookups use the stop's serverId, so a stop missing from the map gets an empty icon and
    // a white background together.
    val icon = slugIcons[stop.serverId]?.first ?: ThemedIcon.createEmpty()
    val color = slugIcons[stop.serverId]?.second ?: ThemedColor.createWhite()

    // This label is not used on its own; it is passed below as the format argument of the
    // placeholder string.
    val placeholderLabel = when (stop.stopType) {
        StopType.Post -> TextWrapper.Resource(R.string.transport_stop_type_post_label)
        StopType.Shelter -> TextWrapper.Resource(R.string.transport_stop_type_shelter_label)
        StopType.Monolith -> TextWrapper.Resource(R.string.transport_stop_type_monolith_label)
        StopType.None -> TextWrapper.Literal("")
    }
    val placeholderText = when (stop.stopType) {
        StopType.Post,
        StopType.Shelter,
        StopType.Monolith,
            -> TextWrapper.Resource(R.string.transport_stop_type_placeholder, placeholderLabel)

        // A stop with no physical type gets empty placeholder text, and its icon value below is 0
        // rather than a drawable.
        StopType.None -> TextWrapper.Literal("")
    }
    val placeholderIconRes = when (stop.stopType) {
        StopType.Post -> R.drawable.ic_post
        StopType.Shelter -> R.drawable.ic_shelter
        StopType.Monolith -> R.drawable.ic_solar_panel
        StopType.None -> 0
    }
    return StopDetailUiModel(
        icon = icon,
        backgroundColor = color,
        title = stop.name,
        subtitle = when (effectiveTransportType) {
            TransportLineType.Subway -> TextWrapper.Resource(R.string.transport_marker_detail_subway_stop_subtitle)
            TransportLineType.Rail -> TextWrapper.Resource(R.string.transport_marker_detail_train_stop_subtitle)
            // For buses the stop number goes into a different string depending on the stop type:
            // the bus-stop subtitle when the type is None, and the plain bus-stop-number string
            // for posts, shelters and monoliths.
            TransportLineType.Bus -> if (stop.stopType == StopType.None) {
                TextWrapper.Resource(
                    R.string.transport_marker_detail_bus_stop_subtitle,
                    stop.stopNumber
                )
            } else {
                TextWrapper.Resource(R.string.transport_bus_stop_number, stop.stopNumber)
            }

            // Other and Trolley are only reached when the caller passes lineType, because deriving
            // it from the stop yields only Subway, Bus, Rail or null.
            TransportLineType.Other -> TextWrapper.Resource(R.string.transport_marker_detail_other_stop_subtitle)
            TransportLineType.Trolley -> TextWrapper.Resource(R.string.transport_marker_detail_trolley_stop_subtitle)
            else -> TextWrapper.Literal("")
        },
        stopTypeRes = placeholderText,
        stopTypeIconRes = placeholderIconRes,
        wheelChair = stop.wheelchair ?: false,
        timeToArrive = distance,
        isDistanceVisible = isDistanceAvailable
    )
}
