/*
 * Koin definition that wires GetFullRealTimeForStopUseCase from five scope lookups: a stop ID
 * fetcher, a lines-by-stop use case, a real-times use case, a timetable source and a
 * times-from-service use case. Parameters passed by the caller are ignored.
 */
package com.ixvolix.transport.di

import app.transit.StopIdFetcher
import com.ixvolix.transport.detail.domain.GetRealTimesForStopUseCase
import com.ixvolix.transport.detail.domain.GetTimesForStopFromServiceUseCase
import com.ixvolix.transport.domain.GetFullRealTimeForStopUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import transport.model.LinesByStopUseCase

object GetFullRealTimeForStopUseCaseDefinition :
    Function2<Scope, ParametersHolder, GetFullRealTimeForStopUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetFullRealTimeForStopUseCase {
        // getTimetableForStopUseCase is the only argument resolved purely by inferred type; the
        // others name their type explicitly.
        return GetFullRealTimeForStopUseCase(
            stopIdFetcher = scope.get<StopIdFetcher>(),
            getLinesByStopUseCase = scope.get<LinesByStopUseCase>(),
            realTimesForStopUseCase = scope.get<GetRealTimesForStopUseCase>(),
            getTimetableForStopUseCase = scope.get(),
            getTimesForStopFromStopUseCase = scope.get<GetTimesForStopFromServiceUseCase>(),
        )
    }
}
