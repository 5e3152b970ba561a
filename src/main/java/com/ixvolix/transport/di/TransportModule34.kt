/*
 * Builds GetLinesWithTimeForStopUseCase from the Koin scope. It combines the real times, timetable
 * and lines-by-stop use cases with service slugs, a clock and coroutine settings.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.detail.domain.GetRealTimesForStopUseCase
import com.ixvolix.transport.detail.domain.GetTimetableForStopUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.domain.realtimes.GetLinesWithTimeForStopUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import transport.model.LinesByStopUseCase

object TransportModule34 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return GetLinesWithTimeForStopUseCase(
            currentTimeGetter = scope.get(),
            frontCoroutinesParams = scope.get(),
            dispatcher = scope.get(),
            getRealTimesForStopUseCase = scope.get<GetRealTimesForStopUseCase>(),
            getTimetableForStopUseCase = scope.get<GetTimetableForStopUseCase>(),
            getLinesByStopUseCase = scope.get<LinesByStopUseCase>(),
            getAllServiceSlugsForSlugUseCase = scope.get<ServiceSlugsForSlugUseCase>(),
        )
    }
}
