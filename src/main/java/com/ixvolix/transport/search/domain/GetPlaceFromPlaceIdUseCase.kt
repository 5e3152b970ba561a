/*
 * Fetches place details for the raw id held in a PlaceId. A successful result is returned as it
 * is, and a repository error is converted with toUiApiError, so callers only ever see a UiApiError
 * on failure.
 */
package com.ixvolix.transport.search.domain

import app.search.PlaceSearchRepository
import com.ixvolix.commons.search.domain.PlaceId
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.core.result.UiApiError
import errors.toUiApiError
import api.result.Result2
import usecase.UseCase2

class GetPlaceFromPlaceIdUseCase(
    private val dataSource: PlaceSearchRepository,
) : UseCase2<PlaceId, Result2<Searchable.Place, UiApiError>> {
    override suspend operator fun invoke(placeId: PlaceId): Result2<Searchable.Place, UiApiError> =
        when (val result = dataSource.getPlaceDetails(placeId.id)) {
            is Result2.Ok -> result
            is Result2.Err -> Result2.Err(error = result.error.toUiApiError())
        }
}
