/*
 * Turns a Location into a Searchable.Place by asking the repository for the place nearest its
 * latitude and longitude. On success the nearby result's place id, formatted address and
 * coordinates are copied into a new Place; on failure the repository error is mapped by
 * toSearchExpectedError into the selection of expected search errors.
 */
package com.ixvolix.transport.search.domain

import app.search.PlaceSearchRepository
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.SearchExpectedErrors
import com.ixvolix.commons.search.domain.Searchable
import errors.toSearchExpectedError
import api.result.Result2
import api.result.Selection
import usecase.UseCase2

class GetPlaceFromCoordinatesUseCase(
    private val remoteSearchDataSource: PlaceSearchRepository,
) : UseCase2<Location, Result2<Searchable.Place, Selection<SearchExpectedErrors>>> {
    override suspend operator fun invoke(params: Location): Result2<Searchable.Place, Selection<SearchExpectedErrors>> =
        when (val result = remoteSearchDataSource.searchNearby(lat = params.latitude, lng = params.longitude)) {
            is Result2.Ok -> Result2.Ok(
                Searchable.Place(
                    id = result.value.placeId,
                    name = null,
                    address = result.value.formattedAddress,
                    latitude = result.value.latitude,
                    longitude = result.value.longitude,
                ),
            )

            is Result2.Err -> Result2.Err(toSearchExpectedError(apiError = result.error))
        }
}
