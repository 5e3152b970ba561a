package app.search

import api.result.ApiError
import api.result.Result2
import app.search2.Address
import com.ixvolix.commons.search.domain.SearchExpectedErrors
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.core.result.GenericApiError

interface PlaceSearchRepository {
    /**
     * lat and lng are nullable, so a place search can run without a position.
     */
    suspend fun searchPlaces(
        query: String,
        lat: Double?,
        lng: Double?
    ): Result2<List<Searchable.Place>, GenericApiError>

    /** Returns the Address for the given coordinates. */
    suspend fun searchNearby(lat: Double, lng: Double): Result2<Address, ApiError<SearchExpectedErrors>>

    /** Returns the Searchable.Place with the given id. */
    suspend fun getPlaceDetails(placeId: String): Result2<Searchable.Place, GenericApiError>
}
