/*
 * Turns a line id, title and icon into the line-detail screen's direction to an alert detail,
 * wrapping them in an AlertDetailItem.Line whose id is the LineId's raw value.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import linedetail.LineDetailDirections

internal val LineDetailNavFactory =
    { lineId: LineId, title: String, icon: LineIcon ->
        LineDetailDirections.NavToAlertDetail(
            AlertDetailItem.Line(
                id = lineId.value,
                title = title,
                lineIcon = icon
            )
        )
    }
