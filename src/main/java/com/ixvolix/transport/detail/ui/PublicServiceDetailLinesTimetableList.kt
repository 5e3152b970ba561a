/*
 * Maps line info to timetable UI models, flagging the one whose id matches the selection, else
 * selecting the first line.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.commons.transport.LineId
import app.transit.StopDetailLineInfo
import app.stop.StopDetailTimetableLineUiModel

/**
 * Constructs the line list for the timetable.
 */
internal fun buildLinesTimetableList(lines: List<StopDetailLineInfo>, selectedLineId: LineId?, viewModel: PublicServiceDetailViewModelImpl) =
    lines.map { StopDetailTimetableLineUiModel(it.lineId, it.lineName, it.icon, it.shortName, selectedLineId?.value == it.lineId) }
        .also {
            // A null selection lands here too; an empty list leaves the selection unchanged.
            if (it.none { line -> line.selected } && it.isNotEmpty()) {
                viewModel.selectedLineId.value = LineId(it.first().lineId)
            }
        }
