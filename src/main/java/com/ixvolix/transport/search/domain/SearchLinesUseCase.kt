/*
 * Chooses a local line lookup from the query's length and whether it passes isCode, and returns
 * that lookup's Flow of lines.
 */
package com.ixvolix.transport.search.domain

import app.search.LocalSearchDatasource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.text.isCode
import com.ixvolix.commons.search.domain.Searchable
import common.normalizeForSearch
import usecase.UseCase

class SearchLinesUseCase(
    private val datasource: LocalSearchDatasource
) : UseCase<String, Flow<List<Searchable.Line>>> {
    override fun invoke(params: String): Flow<List<Searchable.Line>> {
        // A one-character query that fails isCode, or an empty one, reaches else and emits one
        // empty list; two characters always search by code.
        return when {
            // For exact code match
            params.length == 1 && params.isCode() -> datasource.findLinesByExactCode(params)
            // For code search
            params.length == 2 -> datasource.findLinesByCode(params)
            // For full search
            params.length >= 3 -> if (params.isCode()) {
                datasource.findLinesByCode(params)
            } else datasource.findLinesByNameOrCode(params.normalizeForSearch())
            else -> flow { emit(emptyList()) }
        }
    }

}
