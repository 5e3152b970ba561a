package com.ixvolix.database.search

import com.ixvolix.commons.search.domain.SearchExpectedErrors
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import errors.toApiError
import api.result.ApiError
import api.result.EnumValue
import outcome.Result
import app.search2.Address
import preferences.PreferencesDataSource
import api.Api
import app.search.PlaceSearchRepository

class RemoteSearchDataSourceImpl(
    private val api: Api,
    private val appPrefs: PreferencesDataSource,
) : PlaceSearchRepository {

    override suspend fun getPlacesByLocation(
        latitude: Double,
        longitude: Double
    ): Result<Address, ApiError<SearchExpectedErrors>> {
        return ApiErrorHandling.runSuspend {
            val region = appPrefs.currentRegion()
            api.nearbyPlaces(latitude, longitude, region)
        }.let { result ->
            when (result) {
                is Result.Err -> Result.Err(result.error.toApiError())
                is Result.Ok -> {
                    // Only the first result is used, and any others are dropped.
                    val item = result.value.results.firstOrNull()
                    if (item != null) {
                        Result.Ok(
                            Address(
                                item.formattedAddress,
                                item.placeId,
                                item.geometry.location.latitude,
                                item.geometry.location.longitude,
                            )
                        )
                    } else {
                        // An empty result list becomes PlaceNotFound rather than an empty success,
                        // so callers always get an address or an error.
                        Result.Err(EnumValue(SearchExpectedErrors.PlaceNotFound))
                    }
                }
            }
        }
    }

    override suspend fun getPlacesByText(
        text: String,
        latitude: Double?,
        longitude: Double?
    ): Result<List<Searchable.Place>, GenericApiError> {
        // Errors pass through unchanged here, unlike getPlacesByLocation, which converts them with
        // toApiError.
        return when (val result = ApiErrorHandling.runSuspend {
            val region = appPrefs.currentRegion()
            api.autocomplete(
                query = text,
                region = region,
                latitude = latitude,
                longitude = longitude,
            )
        }
        ) {
            is Result.Err -> result
            is Result.Ok -> Result.Ok(
                result.value.map {
                    // Autocomplete supplies only the id and description, so name and coordinates
                    // stay null. getPlaceById returns a Place with them filled.
                    Searchable.Place(it.placeId, null, it.description, null, null)
                }
            )
        }
    }

    /**
     * The returned Place carries the requested placeId, not an id read from the response.
     */
    override suspend fun getPlaceById(placeId: String): Result<Searchable.Place, GenericApiError> {
        return when (val result = ApiErrorHandling.runSuspend {
            val region = appPrefs.currentRegion()
            api.placeDetails(placeId, region)
        }) {
            is Result.Err -> result
            is Result.Ok -> Result.Ok(
                Searchable.Place(
                    placeId,
                    result.value.result.name,
                    result.value.result.formattedAddress,
                    result.value.result.geometry.location.latitude,
                    result.value.result.geometry.location.longitude,
                )
            )
        }
    }
}
