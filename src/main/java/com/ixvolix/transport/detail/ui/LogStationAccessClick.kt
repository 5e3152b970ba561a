/*
 * Reports a station access click from the stop detail screen to the tracker as one event.
 */
package com.ixvolix.transport.detail.ui

import app.analytics3.ServicesEvent
import com.ixvolix.transport.domain.models.StopAccessModel

internal suspend fun PublicServiceDetailViewModelImpl.logStationAccessClick(model: StopAccessModel) {
    tracker.trackEvent(ServicesEvent.StopDetailStationAccessClick)
}
