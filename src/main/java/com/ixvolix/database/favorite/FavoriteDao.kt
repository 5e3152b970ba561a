/*
 * Declares storage queries for FavoriteEntity and builds reorder and cleanup routines on them as
 * default methods. Each favourite has an order index and a section index, and the defaults
 * renumber both after deletes or moves. Renumbering always follows the list order that
 * getAllFavourites returns.
 */
package com.ixvolix.database.favorite

import com.ixvolix.commons.user.favorites.FavoriteType
import app.favorite.query.FavoriteEntity
import kotlinx.coroutines.flow.Flow
import app.repository.Repository

interface FavoriteDao : Repository<FavoriteEntity> {

    fun observeFavourite(itemId: String, type: FavoriteType): Flow<FavoriteEntity?>

    val favouritesFlow: Flow<List<FavoriteEntity>>

    suspend fun getFavouritesCount(): Int

    suspend fun findByItemId(itemId: String): FavoriteEntity?

    suspend fun deleteByItemIdAndType(itemId: String, type: FavoriteType)

    suspend fun getIndexAt(index: Int): Int?

    suspend fun getAllFavourites(): List<FavoriteEntity>

    suspend fun getFavouritesInRange(fromIndex: Int, toIndex: Int): List<FavoriteEntity>

    suspend fun deleteByItemId(itemId: String)

    suspend fun getMaxOrder(): Int

    suspend fun updateOrderIndex(orderIndex: Int, favoriteId: Int)

    suspend fun moveOrderIndex(fromIndex: Int, toIndex: Int)

    suspend fun countFavourites(): Int

    suspend fun deleteByItemIds(itemIds: List<String>)

    /**
     * The delete comes before renumbering so the removed row leaves no gap: orders 0,1,2 with the
     * middle one removed become 0,1.
     */
    suspend fun deleteByItemIdAndUpdateIndex(itemId: String) {
        deleteByItemId(itemId)

        updateOrdersIndex()
        updateOrderSections()
    }

    suspend fun updateIndexForType(type: FavoriteType, index: Int)

    /**
     * Both ids are read before any write, so the second update cannot pick up the row just moved.
     * An empty position skips its half: moving 3 to 5 when 5 is empty only sets the row at 3 to 5.
     */
    suspend fun updateOrderIndexes(fromIndex: Int, toIndex: Int) {
        val fromId = getIndexAt(fromIndex)
        val toId = getIndexAt(toIndex)

        if (fromId != null) {
            updateOrderIndex(orderIndex = toIndex, favoriteId = fromId)
        }

        if (toId != null) {
            updateOrderIndex(orderIndex = fromIndex, favoriteId = toId)
        }
    }

    suspend fun updateSectionOrder(fromIndex: Int, toIndex: Int)

    suspend fun countByTypes(types: List<FavoriteType>): Int

    suspend fun maxOrderInSection(): Int?

    suspend fun deleteById(favoriteId: Int)

    /**
     * Groups favourites by type in first-seen order and stores each group's position as that
     * type's section index. A Stop group also gives Station the same index.
     */
    suspend fun updateOrderSections() {
        getAllFavourites()
            .groupBy { entity ->
                // The types at ordinals 2 and 4 share the stop section
                when (entity.favoriteType.ordinal) {
                    2, 4 -> FavoriteType.Stop
                    else -> entity.favoriteType
                }
            }
            .toList().forEachIndexed { index, (type, _) ->
                if (type == FavoriteType.Stop) {
                    updateIndexForType(type = type, index = index)
                    updateIndexForType(type = FavoriteType.Station, index = index)
                } else {
                    updateIndexForType(type = type, index = index)
                }
            }
    }

    /**
     * Rewrites the order indexes as 0 to n-1, closing any gaps.
     */
    suspend fun updateOrdersIndex() {
        getAllFavourites().forEachIndexed { index, entity ->
            updateOrderIndex(orderIndex = index, favoriteId = entity.favoriteId)
        }
    }

    suspend fun updateSectionsOrderIndexes(sectionIndex: Int, fromIndex: Int) {
        // Swaps the two section indexes, using -1 as a temporary slot
        updateSectionIndexes(fromIndex = -1, toIndex = sectionIndex)
        updateSectionIndexes(fromIndex = sectionIndex, toIndex = fromIndex)
        updateSectionIndexes(fromIndex = fromIndex, toIndex = -1)
        // The order indexes are then renumbered from the current getAllFavourites order.
        updateOrdersIndex()
    }

    suspend fun updateSectionIndexes(fromIndex: Int, toIndex: Int)
}
