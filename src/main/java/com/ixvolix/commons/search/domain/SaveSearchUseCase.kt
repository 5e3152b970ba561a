/*
 * Records any Searchable, not only places, by passing it straight to the data source's
 * insertSearch and returning Unit.
 */
package com.ixvolix.commons.search.domain

import usecase.UseCase2
import app.search2.RecentSearchDataSource

class SaveSearchUseCase(
    private val dataSource: RecentSearchDataSource,
) : UseCase2<Searchable, Unit> {

    override suspend fun invoke(searchable: Searchable) {
        dataSource.insertSearch(searchable)
    }
}
