package com.ixvolix.transport.detail.ui

import usecase.UseCase
import com.ixvolix.transport.domain.models.Stop
import kotlinx.coroutines.flow.Flow
import stopline.LineState
import stopline.LineTimesForStopParams

/**
 * Get the lines for this stop.
 */
internal suspend fun fetchLinesForStop(
    useRealtime: Boolean,
    stop: Stop,
    fetchLines: UseCase<LineTimesForStopParams, Flow<List<LineState>>>
) =
    fetchLines.execute(LineTimesForStopParams(stop.id, stop.serverId, stop.name, stop.code, stop.slug, useRealtime))
