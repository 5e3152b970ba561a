/*
 * Turns stored favourite rows into typed Favorite models for a FavoriteStore. Each row's item is
 * looked up in the place, line, stop or shared-service source, and rows whose item is not found
 * are dropped. Reads are favoriteDao flows mapped row by row. Writes go through favoriteDao and
 * then hand off to favoriteDataHelper when the user is logged in or a sync is asked for. Each row
 * has two ordering numbers: orderSection groups types, with Stop and Station sharing one section,
 * and orderIndex is the row's position. getFavourites fills these in when any is missing, and
 * saves and deletes renumber them afterwards.
 */
package com.ixvolix.database.favorite

import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.user.favorites.FavoriteType
import app.favorites3.FavoriteItem
import app.favorites3.FavoriteQueryParams
import app.favorite.query.FavoriteEntity
import app.favorites.FavoriteStore
import favoritetypes.typeOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import lineicons.LineIconMapper
import app.lines.LineDao
import app.places.PlaceDao
import datasources.SharedServicesDataSource
import app.geopoint.GeoPointSharedServiceEntity
import com.ixvolix.commons.sharedservices.SharedServiceId
import app.stations.model.Station
import app.transport.stops2.StopRepository

class FavoriteRepositoryImpl(
    private val favoriteDao: FavoriteDao,
    private val placeDao: PlaceDao,
    private val linesDao: LineDao,
    private val stopsDao: StopRepository,
    private val sharedServicesDataSource: SharedServicesDataSource,
    private val favoriteDataHelper: FavoriteDataHelper,
) : FavoriteStore {


    override fun getFavourites(): Flow<List<Favorite>> {
        return favoriteDao.favouritesFlow.map { entities ->

            // Backfill missing ordering; Stop and Station share one section.
            if (entities.any { it.orderIndex == null || it.orderSection == null }) {
                // Maps a type name to its section number. Sections are handed out in the order the
                // types first appear in the rows.
                val orderBySection = mutableMapOf<String, Int>()
                var typesOrder = 0
                var commonSectionOrder: Int? = null

                val history = entities.map {
                    val favoriteType = it.favoriteType.name
                    val section = orderBySection.getOrPut(favoriteType) {
                        when (favoriteType) {
                            FavoriteType.Stop.name,
                            FavoriteType.Station.name-> {
                                commonSectionOrder ?: typesOrder.also { commonSectionOrder = it; typesOrder += 1 }
                            }
                            else -> typesOrder++
                        }
                    }

                    // This runs once per row, so a type that appears again writes the same section
                    // again.
                    favoriteDao.updateIndexForType(type = it.favoriteType, index = section)
                }

                // Re-reads the rows after the section writes, then sets each orderIndex to that
                // row's position in the returned list.
                favoriteDao.getAllFavourites().forEachIndexed { index, it ->
                    favoriteDao.updateOrderIndex(index, it.favoriteId)
                }
            }

            // Models are built from the rows read before the backfill, and mapNotNull drops any
            // row whose item lookup returns null.
            entities.mapNotNull { fetchFavoriteByType(it) }
        }
    }

    /**
     * Emits null when there is no row for this item id and type, or when the item itself can't be
     * found.
     */
    override fun getFavorite(params: FavoriteQueryParams): Flow<Favorite?> {
        return favoriteDao
            .observeFavourite(
                itemId = params.itemId,
                type = params.favoriteType
            )
            .map { entity ->
                entity?.let { fetchFavoriteByType(it) }
            }
    }

    override suspend fun saveFavorite(
        favorite: Favorite,
        isLoggedIn: Boolean
    ) {
        val type = favorite.typeOf()
        // first() takes only the current row, which decides between updating it and inserting a
        // new one.
        val existing = favoriteDao.observeFavourite(favorite.itemId, type).first()
        // These types share one section, so a new Stop can join a Station's section and the other
        // way round.
        val orderTypes = when (type) {
            FavoriteType.Stop, FavoriteType.Station -> listOf(FavoriteType.Stop, FavoriteType.Station)
            else -> listOf(type)
        }

        // An existing row keeps its id, order and section, and only its label changes; a favourite
        // that is not a FavoriteItem gets "" here but null on a new row.
        val entity = existing?.copy(
            label = (favorite as? FavoriteItem)?.label.orEmpty())
            ?: FavoriteEntity(
                favoriteId = favorite.favoriteId,
                favoriteItemId = favorite.itemId,
                favoriteType = type,
                label = (favorite as? FavoriteItem)?.label,
                isLocal = true,
                orderIndex = favoriteDao.getMaxOrder() + 1,
                orderSection = favoriteDao.getAllFavourites().firstOrNull { it.favoriteType in orderTypes }?.orderSection ?: ((favoriteDao.maxOrderInSection() ?: -1) + 1)
            )

        favoriteDao.save(entity)
        // The new row joins its type's section (a count is never null, so the section used to be the count of that
        // type: a second type's first favourite shared the first one's section); the order indexes are then the list's
        // positions again (0 to n-1, section by section), which the sort screen's moves name.
        favoriteDao.updateOrdersIndex()
        // The full list goes to favoriteDataHelper only when the user is logged in.
        if (isLoggedIn) {
            favoriteDataHelper.updateAllFavorites()
        }
    }

    override suspend fun updateFavoriteOrder(
        fromIndex: Int, toIndex: Int
    ) {
        // Moves one favourite between order positions, unlike updateFavoritePosition, which moves
        // whole sections.
        favoriteDao.updateOrderIndexes(fromIndex, toIndex)
    }


    override suspend fun syncFavorites() {
        val entities = favoriteDao.countFavourites()
        // When no favourites are stored, nothing is sent.
        if (entities > 0 ) favoriteDataHelper.updateAllFavorites()
    }

    override suspend fun updateFavoritePosition(
        fromIndex: Int, toIndex: Int
    ) {
        // The destination index is passed as the section index.
        favoriteDao.updateSectionsOrderIndexes(sectionIndex = toIndex, fromIndex = fromIndex)
    }

    // Returns the number of rows removed.
    override suspend fun removeFavorite(itemId: String): Int {
        // The count comes from the row totals before and after, so it covers every row deleted for
        // this item id.
        val before = favoriteDao.countFavourites()
        favoriteDao.deleteByItemIdAndUpdateIndex(itemId)
        return before - favoriteDao.countFavourites()
    }

    // Switching a favourite off deletes its row, found by its favorite id.
    override suspend fun setFavoriteById(
        id: String,
        isFavorite: Boolean
    ) {
        // Switching a favourite on does nothing here.
        if (isFavorite) return
        // An id that is not numeric returns at once, without deleting or renumbering.
        favoriteDao.deleteById(id.toIntOrNull() ?: return)
        // As deleteByItemIdAndUpdateIndex does: no gap is left in the positions or the sections that the sort screen moves.
        favoriteDao.updateOrdersIndex()
        favoriteDao.updateOrderSections()
    }

    override suspend fun deleteFavorite(
        id: String,
        sync: Boolean
    ) {
        // Deletes and renumbers through setFavoriteById; when sync is set, the remaining local
        // favourites are then pushed.
        setFavoriteById(id, isFavorite = false)
        if (sync) {
            favoriteDataHelper.saveLocalFavoritesToApi()
        }
    }

    private suspend fun fetchFavoriteByType(entity: FavoriteEntity): Favorite? {
        val id = entity.favoriteItemId
        // The when covers every FavoriteType, so adding a type needs a new branch here.
        return when (entity.favoriteType) {
            FavoriteType.Place -> getPlaceData(entity, id)
            FavoriteType.Line -> getLineData(entity, id)
            FavoriteType.Stop -> getStopData(entity, id)
            FavoriteType.Service -> getServiceData(entity, id)
            FavoriteType.Station -> getStationData(entity, id)
        }
    }

    private suspend fun getLineData(
        entity: FavoriteEntity,
        id: String
    ): Favorite.Line? {
        // A line that is not found yields null, which drops the favourite from the lists.
        val line = linesDao.findLineById(id) ?: return null
        return Favorite.Line(entity.favoriteId, line.lineId, LineIconMapper.iconFor(line), line.shortName, line.name, line.slug)
    }

    private suspend fun getPlaceData(
        entity: FavoriteEntity,
        id: String
    ): Favorite.Place? {

        val place = placeDao.findByPlaceId(id) ?: return null
        // A place with no name gets "", and the label falls back to "".
        return Favorite.Place(entity.favoriteId, place.placeId, place.name ?: "", entity.label.orEmpty(), place.address, place.lat, place.lng)
    }

    private suspend fun getServiceData(
        entity: FavoriteEntity,
        id: String
    ): Favorite.Service? {

        // Takes only the current value; a null means the station was not found.
        // Geo points are stored as their own rows; they are read as Station.GeoPoint.
        val service = when (val stored = sharedServicesDataSource.getSharedServiceById(id).first()) {
            is Station -> stored
            is GeoPointSharedServiceEntity -> Station.GeoPoint(
                id = SharedServiceId(stored.id),
                serverId = SharedServiceId(stored.serverId),
                description = stored.description,
                latitude = stored.latitude,
                longitude = stored.longitude,
                slug = stored.slug,
                capacity = stored.capacity,
                name = stored.name,
                code = null,
            )
            else -> return null
        }

        // Only geo points set isGeoPoint, and only they supply the code and name; other stations
        // get "" for both.
        val isPointNode = service is Station.GeoPoint

        return Favorite.Service(
            favoriteId = entity.favoriteId,
            itemId = service.id.id ,
            label = entity.label.orEmpty(),
            code = (service as? Station.GeoPoint)?.code ?: "",
            name = (service as? Station.GeoPoint)?.name ?: "",
            description = service.description,
            isGeoPoint = isPointNode,
            slug = service.slug)
    }

    private suspend fun getStationData(
        entity: FavoriteEntity,
        id: String
    ): Favorite.Station? {
        // Stations and stops both load from stopsDao, but Favorite.Station has no label.
        val stop = stopsDao.loadStop(id) ?: return null
        return Favorite.Station(favoriteId = entity.favoriteId, itemId = stop.stopId, code = stop.code, name = stop.name, slug = stop.slug)
    }

    private suspend fun getStopData(
        entity: FavoriteEntity,
        id: String
    ): Favorite.Stop? {
        // The same lookup as for stations, except that the row's label is kept, or "" when it has
        // none.
        val stop = stopsDao.loadStop(id) ?: return null
        return Favorite.Stop(favoriteId = entity.favoriteId, itemId = stop.stopId,label = entity.label.orEmpty(), code = stop.code, name = stop.name, slug = stop.slug)
    }
}
