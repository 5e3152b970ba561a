package com.ixvolix.transport.detail.ui

/**
 * Checks whether two [LineWithRealTimeUiModel] represent the same item.
 *
 * @param oldItem The previous representation of the item.
 * @param newItem The new proposed representation of the item.
 *
 * @return `true` if the [oldItem] represents the same item as the [newItem].
 */
internal fun StopDetailLayout.getLinesAdapter2(
    oldItem: LineWithRealTimeUiModel,
    newItem: LineWithRealTimeUiModel,
): Boolean = oldItem.stableId == newItem.stableId
