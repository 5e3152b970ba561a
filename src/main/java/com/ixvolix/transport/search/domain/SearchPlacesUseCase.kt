/*
 * Turns search text into a flow of matching places. invoke stores the text in a state flow and
 * returns a flow mapped from it, so a collector gets results for the latest stored text. Each
 * stored value leads to one repository search, passing the current location when known, and both
 * errors and short text yield an empty list.
 */
package com.ixvolix.transport.search.domain

import app.search.PlaceSearchRepository
import com.ixvolix.commons.location.CurrentLocationState
import com.ixvolix.commons.search.domain.Searchable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import api.result.Result2
import usecase.UseCase2

class SearchPlacesUseCase(
    private val searchDataSource: PlaceSearchRepository,
    private val currentLocationState: CurrentLocationState,
) : UseCase2<String, Flow<List<Searchable.Place>>> {
    /**
     * Starts empty, so a collector first receives an empty list before any text is set.
     */
    private val searchQuery = MutableStateFlow("")

    private val resultsFlow: Flow<List<Searchable.Place>> =
        searchQuery.map { query ->
            // Queries shorter than four characters are not sent to the data source.
            if (query.length < 4) {
                emptyList()
            } else {
                when (
                    val result = searchDataSource.searchPlaces(
                        query = query,
                        lat = currentLocationState.location.value?.latitude,
                        lng = currentLocationState.location.value?.longitude,
                    )
                ) {
                    is Result2.Ok -> result.value
                    is Result2.Err -> emptyList()
                }
            }
        }

    override suspend operator fun invoke(params: String): Flow<List<Searchable.Place>> {
        // Setting text equal to the current value is not re-emitted by the state flow, so no
        // repeated search happens.
        searchQuery.value = params
        return resultsFlow
    }
}
