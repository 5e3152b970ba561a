/*
 * Collects a Unit flow and, for every emitted signal, calls observeBadgeCount on the held
 * fragment.
 */
package com.ixvolix.user.createmyplace.ui

import extensions.observeBadgeCount
import kotlinx.coroutines.flow.FlowCollector

class BadgeCountCollector(private val fragment: CreateMyPlaceFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
       fragment.apply {
           observeBadgeCount()
       }
    }
}
