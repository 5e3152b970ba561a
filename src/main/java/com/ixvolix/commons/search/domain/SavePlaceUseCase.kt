/*
 * Forwards each place to the repository's savePlace with a save mode fixed at construction, so one
 * instance always uses the same mode.
 */
package com.ixvolix.commons.search.domain

import usecase.UseCase2
import app.search2.RecentSearchRepository

class SavePlaceUseCase(
    private val repository: RecentSearchRepository,
    private val saveMode: PlaceSaveMode,
) : UseCase2<Searchable.Place, Unit> {

    override suspend fun invoke(input: Searchable.Place) {
        repository.savePlace(input, saveMode)
    }
}
