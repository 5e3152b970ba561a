/*
 * Keeps a local store of saved places and uploads them through the user API, using the isLocal
 * flag to mark rows that are not yet uploaded. savePlace writes locally first. In Remote mode it
 * then also uploads that single place, followed by the full stored list. fetchPlace and syncPlaces
 * reuse the same full-list upload in updateAllPlaces.
 */
package com.ixvolix.database.places

import api.result.Result2
import api.UserApi
import app.places.PlaceDao
import app.places.PlaceEntity
import app.search2.RecentSearchRepository
import com.ixvolix.commons.search.domain.PlaceSaveMode
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.network.user.Location

class PlacesRepositoryImpl(
    private val placeDao: PlaceDao,
    private val userApi: UserApi
): RecentSearchRepository {
    override suspend fun fetchPlace(placeId: String) {
        // The local row for the id is removed first, so the re-upload that follows sends only the
        // remaining rows.
        placeDao.deleteByPlaceId(placeId)
        updateAllPlaces()
    }

    override suspend fun savePlace(place: Searchable.Place, mode: PlaceSaveMode) {
        val latitude = place.latitude
        val longitude = place.longitude
        // A place missing either coordinate is not stored locally, and in Remote mode it is also
        // not sent on its own.
        if (latitude != null && longitude != null) {
            placeDao.save(
                PlaceEntity(
                    placeId = place.id,
                    name = place.name,
                    address =  place.address,
                    lat  = latitude,
                    lng = longitude,
                    isLocal = true
                )
            )
        }
        // Local mode stops after the local save, leaving isLocal true until a later full upload.
        if (mode == PlaceSaveMode.Remote) {
            if (latitude != null && longitude != null) {
                ApiErrorHandling.runSuspend {
                    // A null display name is sent as an empty name.
                    userApi.saveMyPlaces(
                        listOf(
                            com.ixvolix.network.user.MyPlacesData(
                                address = place.address,
                                id = place.id,
                                location =  Location(latitude, longitude),
                                name = place.name ?: ""
                            )
                        )
                    )
                }
            }
            // This runs in Remote mode even when coordinates were missing, so the stored places
            // are still re-uploaded.
            updateAllPlaces()
        }
    }

    override suspend fun syncPlaces() {
        // A null count is treated as zero, so the upload happens only when countLocal reports at
        // least one row.
        if ((placeDao.countLocal() ?: 0) > 0) {
            updateAllPlaces()
        }
    }

    private suspend fun updateAllPlaces() {
        val allPlaces = placeDao.getAll()
        // The rows read just above are the exact snapshot that gets re-saved afterwards.
        // runWithRetries with times = 2 wraps the upload, and its result decides whether every row
        // is marked uploaded or flagged local again.
        when (ApiErrorHandling.runWithRetries(times = 2) {
            userApi.saveMyPlaces(
                allPlaces.map {
                    com.ixvolix.network.user.MyPlacesData(
                        address = it.address,
                        id = it.placeId,
                        location =  Location(it.lat, it.lng),
                        name = it.name ?: ""
                    )
                }
            )
        }) {
            is Result2.Ok -> {
                placeDao.saveAll(
                    allPlaces.map { it.copy(isLocal = false) }
                )
            }
            // Places stay flagged for a later sync when the upload fails
            is Result2.Err -> {
                placeDao.saveAll(
                    allPlaces.map { it.copy(isLocal = true) }
                )
            }
        }
    }
}
