package com.ixvolix.transport.search.domain

import com.ixvolix.commons.transport.Slug
import app.search.LocalSearchDatasource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import slugs.fetchBySlug
import usecase.UseCase
import usecase.UseCase2

class SearchStationsUseCase(
    private val datasource: LocalSearchDatasource,
    private val getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>
) : UseCase2<String, Flow<List<Slug>>> {


    override suspend fun invoke(query: String): Flow<List<Slug>> {
        // Queries under three characters give one empty list without calling the datasource.
        if (query.length < 3) {
            return flowOf(emptyList())
        }
        // This emits only after all three services have emitted. Slugs shared between them appear
        // once.
        val stationSlugsFlow = combine(
            fetchBySlug(slug = "cat-tren", getAllServiceSlugsForSlugUseCase),
            fetchBySlug(slug = "cat-tramvia", getAllServiceSlugsForSlugUseCase),
            fetchBySlug(slug = "cat-metro", getAllServiceSlugsForSlugUseCase),
        ) { trenSlugs, tramSlugs, metroSlugs ->
            (trenSlugs + tramSlugs + metroSlugs).distinctBy { it.slug }
        }
        // Each new slug list cancels the running lookup. The query is passed unnormalized.
        return stationSlugsFlow.flatMapLatest { slugs ->
            datasource.findStationsByNameOrCode(query, slugs)
        }
    }

}
