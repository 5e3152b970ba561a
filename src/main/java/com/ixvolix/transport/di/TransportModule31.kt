/*
 * Creates the timetable use case for a stop from the times and calendar repositories in the Koin
 * scope and reads no call parameters.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.detail.domain.GetTimetableForStopUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule31 : (Scope, ParametersHolder) -> GetTimetableForStopUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetTimetableForStopUseCase {
        return GetTimetableForStopUseCase(
            timesRepository = scope.get(),
            calendarRepository = scope.get(),
        )
    }
}
