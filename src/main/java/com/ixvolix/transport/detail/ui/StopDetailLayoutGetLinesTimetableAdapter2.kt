package com.ixvolix.transport.detail.ui

/**
 * Checks whether two [StopDetailTimetableLineUiModel] represent the same item.
 *
 * @param oldItem The previous representation of the item.
 * @param newItem The new proposed representation of the item.
 *
 * @return `true` if the [oldItem] represents the same item as the [newItem].
 */
internal fun StopDetailLayout.getLinesTimetableAdapterDiffItem(
    oldItem: StopDetailTimetableLineUiModel,
    newItem: StopDetailTimetableLineUiModel,
): Boolean =
        oldItem.localizedName == newItem.localizedName
