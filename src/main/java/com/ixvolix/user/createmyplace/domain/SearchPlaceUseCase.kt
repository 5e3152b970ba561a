/*
 * Turns a search query into a flow of events: too-short queries end with one event, and others
 * emit Searching, then results or a failure from the search repository, given the current location
 * if known.
 */
package com.ixvolix.user.createmyplace.domain

import com.ixvolix.commons.location.CurrentLocationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.search.PlaceSearchRepository
import api.result.Result2
import search.SearchPlaceEvent
import usecase.UseCase2

class SearchPlaceUseCase(
    private val remoteSearchDataSource: PlaceSearchRepository,
    private val currentLocationState: CurrentLocationState
) : UseCase2<String, Flow<SearchPlaceEvent>> {

    /**
     * The body runs anew on each collection, not when invoke returns.
     */
    override suspend fun invoke(query: String): Flow<SearchPlaceEvent> = flow {
        // Queries shorter than four characters are not sent to the search service
        if (query.length < 4) {
            emit(SearchPlaceEvent.QueryTooShort)
            return@flow
        }

        emit(SearchPlaceEvent.Searching)

        // Each coordinate is read on its own and is null while no location is known.
        val result = remoteSearchDataSource.searchPlaces(
            query,
            currentLocationState.location.value?.latitude,
            currentLocationState.location.value?.longitude
        )
        if (result is Result2.Ok) {
            emit(SearchPlaceEvent.Results(result.value))
        }

        if (result is Result2.Err) {
            emit(SearchPlaceEvent.SearchFailed)
        }
    }
}
