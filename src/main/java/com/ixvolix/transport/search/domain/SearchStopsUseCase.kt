/*
 * Searches bus stops by name or code within the bus service slugs, picking the lookup from the
 * query length and capping each emitted list at 20 stops.
 */
package com.ixvolix.transport.search.domain

import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.transport.Slug
import app.search.LocalSearchDatasource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.text.isCode
import common.normalizeForSearch
import usecase.UseCase
import usecase.UseCase2

class SearchStopsUseCase(
    private val searchDataSource: LocalSearchDatasource,
    private val serviceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>
) : UseCase2<String, Flow<List<Searchable.Stop>>> {

    /**
     * Empty queries emit one empty list without waiting for bus slugs; one or two characters try
     * an exact code match, and longer ones a full search.
     */
    override suspend fun invoke(query: String): Flow<List<Searchable.Stop>> {
        return when (query.length) {
            0 -> flowOf(emptyList())
            // For exact code match
            in 1..2 -> doExactCodeMatchQuery(query)
            // For full search
            else -> doCompleteQuery(query)
        }
    }

    private suspend fun doCompleteQuery(query: String): Flow<List<Searchable.Stop>> {

        // Queries that fail isCode are normalized and matched by name; code-like ones go unchanged
        // to the code search.
        return if (!query.isCode()) {
            searchDataSource.findStopsByName(query.normalizeForSearch(), getBusSlugs()).map { it.take(20) }
        } else {
            searchDataSource.findStopsByCode(query, getBusSlugs()).map { it.take(20) }
        }
    }

    private suspend fun doExactCodeMatchQuery(query: String): Flow<List<Searchable.Stop>> {
        
        // Short queries that fail isCode return no stops and never wait for bus slugs.
        return if (!query.isCode()) {
            flowOf(emptyList())
        } else {
            searchDataSource.findStopsByExactCode(query, getBusSlugs()).map { it.take(20) }
        }
    }

    // Waits for the first non-empty list of bus service slugs
    private suspend fun getBusSlugs(): List<Slug> {
        return serviceSlugsForSlugUseCase(Slug("cat-bus")).first { it.isNotEmpty() }
    }

}
