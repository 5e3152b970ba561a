/*
 * Suspends until stopFlow emits its first non-null stop, then reports one marker detail screen
 * view with that stop's slug and marker id.
 */
package com.ixvolix.transport.detail.ui

import app.analytics3.ScreenEvent
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun PublicServiceDetailViewModelImpl.collectInitialStop() {
    val stop = stopFlow.filterNotNull().first()
    tracker.trackScreen(ScreenEvent.MarkerDetailScreen(stop.slug, stop.markerId))
}
