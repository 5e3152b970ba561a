/*
 * Turns two per-line boolean flows into one LineAlertsState flow. combine emits once both sources
 * have emitted, and again each time either one changes.
 */
package com.ixvolix.transport.line.domain

import com.ixvolix.commons.transport.LineId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import usecase.UseCase

/**
 * Combines whether the line has any alert with whether it has new alerts.
 */
class GetLineAlertsStateUseCase(
    private val getLineHasAnyAlert: (LineId) -> Flow<Boolean>,
    private val getLineHasNewAlerts: (LineId) -> Flow<Boolean>,
) : UseCase<LineId, Flow<LineAlertsState>> {
    override fun invoke(params: LineId): Flow<LineAlertsState> {
        return combine(
            getLineHasAnyAlert(params),
            getLineHasNewAlerts(params),
        ) { hasAny, hasUpdatesAfterRead ->
            when {
                // New alerts win over seen ones: when both flags are true the state is NewAlerts,
                // never SeenAlerts.
                hasUpdatesAfterRead -> LineAlertsState.NewAlerts
                hasAny -> LineAlertsState.SeenAlerts
                else -> LineAlertsState.NoAlerts
            }
        }
    }
}
