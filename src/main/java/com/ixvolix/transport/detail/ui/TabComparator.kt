/*
 * Two tab entries count as the same only when they are equal.
 */
package com.ixvolix.transport.detail.ui

class TabComparator(val layout: StopDetailLayout) : (TabData, TabData) -> Boolean {
    override fun invoke(oldItem: TabData, newItem: TabData) = oldItem == newItem
}
