package alerts.ui

import app.alerts2.AlertFilterListModel
import app.alerts2.SearchWithFilters
import app.transit.tabs.TransportTabItem
import app.transport.model.TransportServiceHierarchy
import app.transport.stops.TransportStopsBuilder
import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.orDefaultList
import com.ixvolix.commons.transport.stopsNotFoundItems
import com.ixvolix.miscellaneous.alerts.domain.GetLinesWithAlertUseCase
import com.ixvolix.miscellaneous.alerts.domain.GetStopsWithAlertUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The lines with alerts that match [query] and the chosen [filters], as the lines page lists them: favourites,
 * bus, metro, train and the others, each group under its name and its lines under their services; the "no lines
 * found" notice when none has an alert.
 */
fun GetLinesWithAlertUseCase.alertTabItems(
    query: String,
    filters: AlertFilterListModel,
    hierarchy: TransportServiceHierarchy,
): Flow<List<TransportTabItem>> =
    invoke(SearchWithFilters(query, TransportStopsBuilder.buildFilters(filters))).map { lines ->
        listOf(
            R.string.home_favorites to lines.favorites,
            R.string.misc_alerts_group_bus to lines.bus,
            R.string.misc_alerts_group_subway to lines.subway,
            R.string.misc_alerts_group_train to lines.train,
            R.string.misc_alerts_group_others to lines.others,
        ).flatMap { (name, group) ->
            TransportStopsBuilder.prependResourceItem(name, TransportStopsBuilder.buildAllStops(group, hierarchy))
        }.orDefaultList()
    }

/** The same for the stops and stations with alerts; the "no stops found" notice when none has one. */
fun GetStopsWithAlertUseCase.alertTabItems(
    query: String,
    filters: AlertFilterListModel,
    hierarchy: TransportServiceHierarchy,
    baseUrl: String,
): Flow<List<TransportTabItem>> =
    invoke(SearchWithFilters(query, TransportStopsBuilder.buildFilters(filters))).map { stops ->
        listOf(
            R.string.home_favorites to stops.favorites,
            R.string.misc_alerts_group_bus to stops.bus,
            R.string.misc_alerts_group_subway to stops.subway,
            R.string.misc_alerts_group_train to stops.train,
            R.string.misc_alerts_group_others to stops.others,
        ).flatMap { (name, group) ->
            TransportStopsBuilder.prependResourceItem(
                name, TransportStopsBuilder.buildStopsByRegion(hierarchy, baseUrl, group),
            )
        }.ifEmpty { stopsNotFoundItems }
    }
