/*
 * Feeds the lines screen: the search text in queryFlow drives the use case, and its latest result
 * is split into one flow per transport tab. flatMapLatest cancels the previous query's lookup when
 * a new query arrives. stateIn keeps the result in the view model's scope from creation, starting
 * from an empty PrideTixUiData. transportTabs is built once, in init.
 */
package app.lines2

import androidx.navigation.NavDirections
import app.dispatchers.FrontCoroutinesParams
import app.transit.tabs.TabData as TabData2
import com.ixvolix.commons.transport.TransportType
import com.ixvolix.miscellaneous.lines.domain.GetPrideTixUseCase
import coroutine.lifecycle.ScopedViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import navigation.events.NavigationEvents
import tracking.Tracker
import pridetix.PrideTixUiData

internal class LinesViewModel(
    val navigator: NavigationEvents,
    val analytics: Tracker,
    getPrideTixUseCase: GetPrideTixUseCase,
    coroutinesParams: FrontCoroutinesParams,
    val showLineDetail: (String) -> NavDirections
) : ScopedViewModel(coroutinesParams, null, null) {

    /**
     * Starts empty, so the first lookup runs with an empty query.
     */
    val queryFlow = MutableStateFlow("")

    val transportTabs: List<TabData2>

    init {
        val prideTix = queryFlow
            .flatMapLatest { query -> getPrideTixUseCase(query) }
            .stateIn(coroutineScope, SharingStarted.Eagerly, PrideTixUiData())
        val favouritesFlow = prideTix.map { it.favorites }
        val busLinesFlow = prideTix.map { it.bus }
        val subwayLinesFlow = prideTix.map { it.subway }
        val trainLinesFlow = prideTix.map { it.train }
        val othersLinesFlow = prideTix.map { it.other }

        // This order fixes pager positions read by LinesPageChangeListener: Favourite is 0, Bus 1,
        // Subway 2, Train 3, Others 4.
        transportTabs = listOfNotNull(
            TabData2(TransportType.Favourite, favouritesFlow),
            TabData2(TransportType.Bus, busLinesFlow),
            TabData2(TransportType.Subway, subwayLinesFlow),
            TabData2(TransportType.Train, trainLinesFlow),
            TabData2(TransportType.Others, othersLinesFlow),
        )
    }
}
