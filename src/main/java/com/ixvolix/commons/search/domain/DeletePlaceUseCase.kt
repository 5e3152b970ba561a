/*
 * Puts a repository call behind the UseCase2 interface: invoking it with a PlaceId unwraps the
 * string id, hands it to RecentSearchRepository.fetchPlace and returns Unit.
 */
package com.ixvolix.commons.search.domain

import usecase.UseCase2
import app.search2.RecentSearchRepository

class DeletePlaceUseCase(
    private val repository: RecentSearchRepository,
) : UseCase2<PlaceId, Unit> {

    override suspend fun invoke(input: PlaceId) {
        repository.fetchPlace(input.id)
    }
}
