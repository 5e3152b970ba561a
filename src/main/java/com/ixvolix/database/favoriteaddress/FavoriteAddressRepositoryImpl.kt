/*
 * Keeps favorite address slots in a local DAO and mirrors them to the user API. The flow exposes
 * stored rows that have a position, with or without coordinates. Delete and single upsert first
 * write the row locally, then call updateAllFavoriteAddress, which pushes every row with
 * coordinates through userApi.updateAll and rewrites all rows with isLocal false on success or
 * true on failure. upsertFavoriteAddressList instead calls the API first and then stores the given
 * list with isLocal set from the outcome. syncFavoriteAddressList repeats the full push only when
 * countLocal reports rows.
 */
package com.ixvolix.database.favoriteaddress

import api.result.Result2
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.user.AddressColors
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.network.user.HighLightedPlaceColor
import com.ixvolix.network.user.Location
import com.ixvolix.network.user.MyHighlightedPlacesData
import app.favorites2.FavoriteAddress
import addresses.FavoriteAddressRepository
import app.places.favorite.FavoriteAddressDao
import app.places.favorite.FavoriteAddressEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import com.ixvolix.network.user.HighLightedPlaceIcon
import api.UserApi

class FavoriteAddressRepositoryImpl(
    private val dao: FavoriteAddressDao,
    private val userApi: UserApi
) : FavoriteAddressRepository {
    /**
     * Rows with a null myPlacesPosition are dropped. Rows with null coordinates are kept, so empty
     * slots still reach observers.
     */
    override val favoriteAddresses: Flow<List<FavoriteAddress>>
        get() = dao.observeAll()
            .map { list ->
                list.mapNotNull { entity ->
                    entity.myPlacesPosition?.let { position ->
                        FavoriteAddress(
                            id = entity.id,
                            name = entity.name,
                            address = entity.address,
                            latitude = entity.latitude,
                            longitude = entity.longitude,
                            icon = entity.icon,
                            color = entity.color,
                            position = position
                        )
                    }
                }
            }


    override suspend fun syncFavoriteAddressList() {
        // A null count is treated as zero, so the push runs only when countLocal returns a
        // positive number.
        if ((dao.countLocal() ?: 0) <= 0) {
            return
        }
        updateAllFavoriteAddress()
    }

    override suspend fun getFirstAvailablePosition(): Int {
        // Only rows with both coordinates count as occupying a position. Empty default slots leave
        // their position free.
        val validPositions =
            dao.getAllAddresses().filter { it.latitude != null && it.longitude != null }
                .let { list -> list.mapNotNull { it.myPlacesPosition } }

        // Slots are 0 to 3. Example: occupied [0, 2] leaves [1, 3], so 1 is returned. When all
        // four are occupied the filtered list is empty and first() throws, so callers need a free
        // slot.
        return (0 until 4).filter { it !in validPositions }.first()
    }

    override suspend fun deleteFavoriteAddress(favoriteAddress: FavoriteAddress) {
        // The row is overwritten, not removed. It keeps its id and position, but its coordinates,
        // name and address are cleared, and its icon and color go back to the defaults for that
        // position.
        dao.save(createDefaultAddress(favoriteAddress.id, favoriteAddress.position))
        // Reads one emission of the coordinate count after the overwrite. When it is zero,
        // positions are reset before the push.
        val size = dao.observeCoordinateCount().first()
        if (size == 0) dao.resetPositions()
        updateAllFavoriteAddress()
    }

    override suspend fun initFavoriteAddresses(count: Int) {
        val list = dao.getAllAddresses()
        val size = list.size
        // Holds every position already taken, whether or not that row has coordinates.
        val invalidPositions = list.mapNotNull { it.myPlacesPosition }
        val validPositions = (0 until count).filter { it !in invalidPositions }
        // Example: count 4 with rows at positions 0 and 2 gives size 2 and free positions [1, 3].
        // Two default rows are then created at 1 and 3.
        if (size < count) {
            val list = (0 until count - size).map {
                createDefaultAddress(id = 0, validPositions[it])
            }
            dao.saveAll(list)
        }
    }

    override suspend fun upsertFavoriteAddress(favoriteAddress: FavoriteAddress) {
        dao.save(
            FavoriteAddressEntity(
                id = favoriteAddress.id,
                latitude = favoriteAddress.latitude,
                longitude = favoriteAddress.longitude,
                name = favoriteAddress.name,
                icon = favoriteAddress.icon,
                color = favoriteAddress.color,
                address = favoriteAddress.address,
                myPlacesPosition = favoriteAddress.position,
                isLocal = true
            )
        )
        updateAllFavoriteAddress()
    }

    override suspend fun upsertFavoriteAddressList(list: List<FavoriteAddress>) {
        val response = ApiErrorHandling.runWithRetries(2) {
            // Entries flagged hasMissingCoordinates are skipped. The nested lets also drop any
            // entry whose latitude or longitude is null. The id is sent as a string, and the
            // position is sent as order.
            val domainList: List<MyHighlightedPlacesData> = list.filter { !it.hasMissingCoordinates }
                .mapNotNull {
                    it.latitude?.let { lat ->
                        it.longitude?.let { lng ->
                            MyHighlightedPlacesData(
                                address = it.address,
                                color = HighLightedPlaceColor.fromArgb(it.color),
                                icon = it.icon.toHighLightedPlaceIcon(),
                                id = it.id.toString(),
                                location = Location(latitude = lat, longitude = lng),
                                name = it.name,
                                order = it.position
                            )
                        }
                    }
                }
            userApi.updateAll(domainList)
        }
        // The whole input list is saved in both branches, including entries that were not sent. A
        // failure marks them isLocal so a later sync will push them again.
        when (response) {
            is Result2.Ok -> {
                val entityList = list.toEntityList(false)
                dao.saveAll(entityList)
            }

            is Result2.Err -> {
                val entityList = list.toEntityList(true)
                dao.saveAll(entityList)
            }
        }

    }

    /**
     * Sends the full table rather than only changed rows, so the server receives every row that
     * has coordinates.
     */
    private suspend fun updateAllFavoriteAddress() {
        val list = dao.getAllAddresses()
        //Cloud
        val domainList: List<MyHighlightedPlacesData> = list.mapNotNull {
            if (it.latitude == null || it.longitude == null) {
                null
            } else {
                MyHighlightedPlacesData(
                    address = it.address,
                    color = HighLightedPlaceColor.fromArgb(it.color),
                    icon = it.icon.toHighLightedPlaceIcon(),
                    id = it.id.toString(),
                    location = Location(latitude = it.latitude, longitude = it.longitude),
                    name = it.name,
                    order = it.myPlacesPosition
                )
            }
        }
        val response = ApiErrorHandling.runWithRetries(2) {
            userApi.updateAll(domainList)
        }
        // Every row, including those left out of the request for lacking coordinates, is rewritten
        // with the new isLocal flag.
        when (response) {
            is Result2.Ok -> dao.saveAll(list.map { it.copy(isLocal = false) })
            is Result2.Err -> dao.saveAll(list.map { it.copy(isLocal = true) })
        }

    }

    // Empty slot without coordinates; icon and color cycle by position.
    private fun createDefaultAddress(id: Int, position: Int): FavoriteAddressEntity =
        FavoriteAddressEntity(
            id = id, latitude = null, longitude = null, name = "",
            icon = AddressIcon.values()[position % AddressIcon.values().size],
            color = AddressColors.values()[position % AddressColors.values().size].argb,
            address = "", myPlacesPosition = position, isLocal = false
        )
}

/**
 * Shared mapping for the list upsert. The caller chooses isLocal from the API result.
 */
private fun List<FavoriteAddress>.toEntityList(isLocal: Boolean): List<FavoriteAddressEntity> =
    map {
        FavoriteAddressEntity(
            id = it.id,
            latitude = it.latitude,
            longitude = it.longitude,
            name = it.name,
            icon = it.icon,
            color = it.color,
            address = it.address,
            myPlacesPosition = it.position,
            isLocal = isLocal
        )
    }

/**
 * This when is an exhaustive expression over the enum, so adding an AddressIcon constant stops
 * compilation until it is mapped here. Study and Favorite map to the differently named School and
 * Heart.
 */
private fun AddressIcon.toHighLightedPlaceIcon(): HighLightedPlaceIcon = when (this) {
    AddressIcon.Home -> HighLightedPlaceIcon.Home
    AddressIcon.Work -> HighLightedPlaceIcon.Work
    AddressIcon.Study -> HighLightedPlaceIcon.School
    AddressIcon.Gym -> HighLightedPlaceIcon.Gym
    AddressIcon.Favorite -> HighLightedPlaceIcon.Heart
    AddressIcon.Flag -> HighLightedPlaceIcon.Flag
}
