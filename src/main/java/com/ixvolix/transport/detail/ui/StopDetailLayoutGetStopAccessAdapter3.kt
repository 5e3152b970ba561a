package com.ixvolix.transport.detail.ui

/**
 * Checks whether two [StopAccessItem] have the same data.
 *
 * @param oldItem The previous representation of the item.
 * @param newItem The new proposed representation of the item.
 *
 * @return `true` if the [oldItem] data is a match to the [newItem].
 */
internal fun StopDetailLayout.getStopAccessAdapter3(
    oldItem: StopAccessItem,
    newItem: StopAccessItem,
): Boolean = oldItem == newItem
