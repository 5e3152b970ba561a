package com.ixvolix.transport.detail.ui

/**
 * Checks whether two [StopDetailTimetableLineUiModel] have the same data.
 *
 * @param oldItem The previous representation of the item.
 * @param newItem The new proposed representation of the item.
 *
 * @return `true` if the [oldItem] data is a match to the [newItem].
 */
internal fun StopDetailLayout.getLinesTimetableAdapterDiffContents(
    oldItem: StopDetailTimetableLineUiModel,
    newItem: StopDetailTimetableLineUiModel,
): Boolean =
        oldItem == newItem
