/*
 * Searches stations by name within train, tram and metro services, and re-runs the search whenever
 * their slug lists change.
 */
package com.ixvolix.transport.search.domain

import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.transport.Slug
import app.search.LocalSearchDatasource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import usecase.UseCase
import usecase.UseCase2

class SearchStationsUseCase(
    private val searchDataSource: LocalSearchDatasource,
    private val serviceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>
) : UseCase2<String, Flow<List<Searchable.Station>>> {


    override suspend fun invoke(query: String): Flow<List<Searchable.Station>> {
        // Short queries skip the slug lookups.
        if (query.length < 3) {
            return flowOf(emptyList())
        }
        // combine emits only after all three flows have emitted, then again on each change,
        // merging the lists and dropping slugs with equal value.
        val stationSlugsFlow = combine(
            serviceSlugsForSlugUseCase(Slug("cat-tren")),
            serviceSlugsForSlugUseCase(Slug("cat-tramvia")),
            serviceSlugsForSlugUseCase(Slug("cat-metro")),
        ) { trenSlugs, tramSlugs, metroSlugs ->
            (trenSlugs + tramSlugs + metroSlugs).distinctBy { it.value }
        }
        // flatMapLatest cancels the previous search when a newer slug list arrives.
        return stationSlugsFlow.flatMapLatest { slugs ->
            searchDataSource.findStationsByName(query, slugs)
        }
    }

}
