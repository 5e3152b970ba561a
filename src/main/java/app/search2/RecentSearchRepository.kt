/*
 * Declares suspend operations to save a place with a save mode, to sync places, and to fetch one
 * place by id.
 */
package app.search2

import com.ixvolix.commons.search.domain.PlaceSaveMode
import com.ixvolix.commons.search.domain.Searchable

interface RecentSearchRepository {
    suspend fun savePlace(add: Searchable.Place, mode: PlaceSaveMode)
    suspend fun syncPlaces()
    suspend fun fetchPlace(placeId: String)
}
