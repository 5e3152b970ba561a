package com.ixvolix.transport.search.domain

import com.ixvolix.database.search.LocalSearchDatasourceImpl
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

// Re-runs the station search for every new slug list, keeping at most the first 20 stations.
@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<List<String>>.flatMapStationsByName(datasource: LocalSearchDatasourceImpl, query: String) =
    flatMapLatest { linesFlat ->
        datasource.findStationsByName(name = query, lines = linesFlat).map { stations -> stations.take(20) }
    }
