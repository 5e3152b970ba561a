package com.ixvolix.transport.detail.ui

/**
 * Checks whether two [StopAccessItem] represent the same item.
 *
 * @param oldItem The previous representation of the item.
 * @param newItem The new proposed representation of the item.
 *
 * @return `true` if the [oldItem] represents the same item as the [newItem].
 */
internal fun StopDetailLayout.getStopAccessAdapter2(
    oldItem: StopAccessItem,
    newItem: StopAccessItem,
): Boolean = oldItem.itemId == newItem.itemId
