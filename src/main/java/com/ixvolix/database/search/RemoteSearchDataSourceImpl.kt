/*
 * Implements PlaceSearchRepository over the remote Api for nearby lookup, autocomplete and place
 * details. Each method resolves the region from appPrefs and makes its Api call inside one
 * ApiErrorHandling.runSuspend block, then maps the Ok payload into domain types. searchNearby
 * converts failures to ApiError<SearchExpectedErrors> and reports an empty response as
 * PlaceNotFound, while searchPlaces and getPlaceDetails return errors as runSuspend produced them.
 * The class keeps no state beyond its two injected dependencies.
 */
package com.ixvolix.database.search

import com.ixvolix.commons.search.domain.SearchExpectedErrors
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import errors.toApiError
import api.result.ApiError
import api.result.EnumValue
import api.result.Result2
import app.search2.Address
import preferences.PreferencesDataSource
import api.Api
import app.search.PlaceSearchRepository

class RemoteSearchDataSourceImpl(
    private val api: Api,
    private val appPrefs: PreferencesDataSource,
) : PlaceSearchRepository {

    /**
     * Only the first entry of results is used and any further matches are dropped, so three
     * results yield an Address built from the first one alone.
     */
    override suspend fun searchNearby(
        lat: Double,
        lng: Double
    ): Result2<Address, ApiError<SearchExpectedErrors>> {
        return ApiErrorHandling.runSuspend {
            // The preference read sits inside runSuspend, so it goes through the same error path
            // as the network call.
            val region = appPrefs.resolveDefaultLanguage()
            api.nearbyPlaces(lat, lng, region)
        }.let { result ->
            when (result) {
                is Result2.Err -> Result2.Err(result.error.toApiError())
                is Result2.Ok -> {
                    val item = result.value.results.firstOrNull()
                    if (item != null) {
                        Result2.Ok(
                            Address(
                                item.formattedAddress,
                                item.placeId,
                                item.geometry.location.latitude,
                                item.geometry.location.longitude,
                            )
                        )
                    } else {
                        // An empty results list becomes an expected error rather than an Ok, so an
                        // Ok from this method always carries an Address.
                        Result2.Err(EnumValue(SearchExpectedErrors.PlaceNotFound))
                    }
                }
            }
        }
    }

    override suspend fun searchPlaces(
        query: String,
        lat: Double?,
        lng: Double?
    ): Result2<List<Searchable.Place>, GenericApiError> {
        // Errors pass through unchanged here, unlike searchNearby, which converts them with
        // toApiError.
        return when (val result = ApiErrorHandling.runSuspend {
            val region = appPrefs.resolveDefaultLanguage()
            // lat and lng are forwarded as given, null included.
            api.autocomplete(
                query = query,
                region = region,
                latitude = lat,
                longitude = lng,
            )
        }
        ) {
            is Result2.Err -> result
            is Result2.Ok -> Result2.Ok(
                result.value.map {
                    // Autocomplete supplies only the id and description, so name and coordinates
                    // stay null. getPlaceDetails returns a Place with them filled.
                    Searchable.Place(it.placeId, null, it.description, null, null)
                }
            )
        }
    }

    /**
     * The returned Place takes its id from the placeId argument, not from the response, while the
     * other four fields come from result.value.result.
     */
    override suspend fun getPlaceDetails(placeId: String): Result2<Searchable.Place, GenericApiError> {
        return when (val result = ApiErrorHandling.runSuspend {
            val region = appPrefs.resolveDefaultLanguage()
            api.placeDetails(placeId, region)
        }) {
            is Result2.Err -> result
            is Result2.Ok -> Result2.Ok(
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
