/*
 * Holds a search query and turns it into per-type line lists for a lines screen. Each query change
 * restarts the use case's flow through transformLatest, and stateIn keeps the latest LinesState in
 * the view model's scope, starting from an empty LinesState. Five hand-written flows read that
 * shared state and each emit one slice: favourites as they are, and buses, subways, trains and
 * others after toPrideTix. transportSections pairs each flow with its TransportType, so writing to
 * query is the way to change what is shown.
 */
package com.ixvolix.miscellaneous.lines.ui

import analytics.Analytics
import androidx.navigation.n_2
import base.BaseViewModel
import com.ixvolix.commons.transport.TransportType
import com.ixvolix.commons.transport.toPrideTix
import coroutines.CoroutinesParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import lines.LinesState
import navigation.Navigator
import transport.TransportLine
import transport.TransportSection
import usecase.UseCase

internal class LinesViewModel(
    val navigator: Navigator,

    val analytics: Analytics,

    getPrideTixUseCase: UseCase<String, Flow<LinesState>>,

    coroutinesParams: CoroutinesParams,

    val showLineDetail: (String) -> n_2
) : BaseViewModel(coroutinesParams, null, null) {

    /**
     * Starts empty, so the first load calls the use case with an empty string; setting an equal
     * value again triggers no reload, since MutableStateFlow drops equal values.
     */
    val query = MutableStateFlow("")

    // Reloads the lines every time the query changes, dropping the previous load
    val uiState: StateFlow<LinesState> = query.transformLatest {
        // Forwards every state of the current query's flow until a newer query cancels it.
        emitAll(getPrideTixUseCase(it))
    }.stateIn(
        scope = scope,
        started = SharingStarted.b,
        initialValue = LinesState()
    )

    /**
     * Each collection subscribes to uiState anew and first receives the current state's list,
     * because a StateFlow replays its latest value; collection never completes on its own.
     */
    val favouriteLines = object : Flow<List<TransportLine>> {
        override suspend fun collect(collector: FlowCollector<List<TransportLine>>) {
            uiState.collect {
                collector.emit(it.favourites)
            }
        }
    }

    val busLines = object : Flow<List<TransportLine>> {
        override suspend fun collect(collector: FlowCollector<List<TransportLine>>) {
            uiState.collect {
                // The conversion runs again on every state emission, separately for each
                // collector.
                collector.emit(it.buses.toPrideTix())
            }
        }
    }

    val subwayLines = object : Flow<List<TransportLine>> {
        override suspend fun collect(collector: FlowCollector<List<TransportLine>>) {
            uiState.collect {
                collector.emit(it.subways.toPrideTix())
            }
        }
    }

    val trainLines = object : Flow<List<TransportLine>> {
        override suspend fun collect(collector: FlowCollector<List<TransportLine>>) {
            uiState.collect {
                collector.emit(it.trains.toPrideTix())
            }
        }
    }

    val otherLines = object : Flow<List<TransportLine>> {
        override suspend fun collect(collector: FlowCollector<List<TransportLine>>) {
            uiState.collect {
                collector.emit(it.others.toPrideTix())
            }
        }
    }

    /**
     * The list order fixes the order of the sections.
     */
    val transportSections = listOf(
        TransportSection(TransportType.Favourite, favouriteLines),
        TransportSection(TransportType.Bus, busLines),
        TransportSection(TransportType.Subway, subwayLines),
        TransportSection(TransportType.Train, trainLines),
        TransportSection(TransportType.Others, otherLines),
    )
}
