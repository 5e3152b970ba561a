/*
 * Stores and reads the geographic points of shared services in the Room table
 * geo_point_shared_service. Writes are suspending calls whose statements run inside one database
 * transaction, so a failed batch changes nothing. Reads return Flows from
 * CoroutinesRoom.createFlow, which run the query again whenever this table is written, with
 * GeopointListReader or GeopointLoader turning the cursor into entities. Both area queries share
 * BOX_SQL and bindBox, which fill the first eight placeholders with the two corners.
 * observeInBounds appends a slug IN list whose values come after those eight.
 */
package com.ixvolix.database.geopointsharedservice


import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.geopoint.GeoPointSharedServiceEntity
import app.geopoint.GeopointListReader
import app.geopoint.GeopointLoader
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of GeoPointSharedServiceDao over the `geo_point_shared_service` table. The
 * area queries take two corners of a box in either order.
 */
class GeopointSharedService(@JvmField val database: RoomDatabase) : GeoPointSharedServiceDao {

    /**
     * Binds one entity per row into an INSERT OR REPLACE. A row that clashes with an existing one
     * on a unique key replaces it instead of failing, so saving the same points twice leaves one
     * copy of each.
     */
    private val __insertionAdapterOfGeoPointSharedServiceEntity = object : EntityInsertionAdapter<GeoPointSharedServiceEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `geo_point_shared_service` (`id`,`serverId`,`name`,`description`,`capacity`,`type`,`latitude`,`longitude`,`slug`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: GeoPointSharedServiceEntity) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.serverId)
            statement.bindString(3, entity.name)
            statement.bindString(4, entity.description)
            statement.bindString(5, entity.capacity)
            // type is the only column bound as possibly null. The positions 1 to 9 must follow the
            // column order written in createQuery.
            val _tmpType = entity.type
            if (_tmpType == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, _tmpType)
            }
            statement.bindDouble(7, entity.latitude)
            statement.bindDouble(8, entity.longitude)
            statement.bindString(9, entity.slug)
        }
    }

    override suspend fun saveAll(items: List<GeoPointSharedServiceEntity>) {
        // If insert throws partway through the list, setTransactionSuccessful is skipped and
        // endTransaction rolls back every row of this call.
        return CoroutinesRoom.execute(database, true, Callable<Unit> {
            database.beginTransaction()
            try {
                __insertionAdapterOfGeoPointSharedServiceEntity.insert(items)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    override fun observeNearby(
        latitude: Double,
        longitude: Double,
        metres: Double,
        limitRecycleStops: Double,
    ): Flow<List<GeoPointSharedServiceEntity>> {
        // The 8 is the number of placeholders in BOX_SQL. bindBox reads its four arguments, in
        // this order, as first-corner latitude, first-corner longitude, second-corner latitude and
        // second-corner longitude.
        val _statement = RoomSQLiteQuery.acquire(BOX_SQL, 8)
        bindBox(_statement, latitude, longitude, metres, limitRecycleStops)
        // Listing the table name makes the flow emit a fresh list after each write to it. false
        // runs the read outside a transaction.
        return CoroutinesRoom.createFlow(database, false, arrayOf("geo_point_shared_service"), GeopointListReader(this, _statement))
    }

    override fun observeAll(): Flow<List<GeoPointSharedServiceEntity>> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM geo_point_shared_service", 0)
        return CoroutinesRoom.createFlow(database, false, arrayOf("geo_point_shared_service"), GeopointListReader(this, _statement))
    }

    /** The delete and the insert run in one transaction: a failure keeps the old rows, and no reader sees them gone. */
    override suspend fun deleteAndInsertBySlug(geoPointSharedServiceEntityArray: ArrayList<GeoPointSharedServiceEntity>, sharedServiceSlug: String) =
        database.withTransaction { super.deleteAndInsertBySlug(geoPointSharedServiceEntityArray, sharedServiceSlug) }

    override suspend fun deleteBySlug(sharedServiceSlug: String) {
        return CoroutinesRoom.execute(database, true, Callable<Unit> {
            // Removes every row with this slug; a slug with no rows deletes nothing. The statement
            // is closed in finally after endTransaction, whether the delete succeeded or threw.
            val _stmt = database.compileStatement("DELETE FROM geo_point_shared_service WHERE slug = ?")
            _stmt.bindString(1, sharedServiceSlug)
            database.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                _stmt.close()
            }
        })
    }

    /**
     * Looks the point up by its id, which the callers pass as the slug of the shared service.
     */
    override fun observeBySlug(slug: String): Flow<GeoPointSharedServiceEntity?> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM geo_point_shared_service WHERE id = ?", 1)
        _statement.bindString(1, slug)
        return CoroutinesRoom.createFlow(database, false, arrayOf("geo_point_shared_service"), GeopointLoader(this, _statement))
    }

    override fun observeInBounds(
        minLatitude: Double,
        maxLatitude: Double,
        minLongitude: Double,
        maxLongitude: Double,
        filters: List<String>,
    ): Flow<List<GeoPointSharedServiceEntity>> {
        // For two filters this builds BOX_SQL plus " AND slug IN (?,?)", with 10 arguments in all.
        val _sb = newStringBuilder()
        _sb.append(BOX_SQL)
        _sb.append(" AND slug IN (")
        appendPlaceholders(_sb, filters.size)
        _sb.append(")")
        val _statement = RoomSQLiteQuery.acquire(_sb.toString(), 8 + filters.size)
        bindBox(_statement, minLatitude, maxLatitude, minLongitude, maxLongitude)
        // The box uses indices 1 to 8, so the filter values are bound from 9 onward, in list
        // order.
        var _argIndex = 9
        for (_item in filters) {
            _statement.bindString(_argIndex, _item)
            _argIndex++
        }
        return CoroutinesRoom.createFlow(database, false, arrayOf("geo_point_shared_service"), GeopointListReader(this, _statement))
    }

    /**
     * The callers pass the first corner's latitude and longitude, then the second corner's.
     */
    private fun bindBox(statement: RoomSQLiteQuery, lat1: Double, lon1: Double, lat2: Double, lon2: Double) {
        // Each corner value fills both a min and a max slot. With lat1 = 41.4 and lat2 = 41.3 the
        // condition reads 41.3 <= latitude <= 41.4, and swapping the corners gives the same
        // result.
        statement.bindDouble(1, lat1)
        statement.bindDouble(2, lat2)
        statement.bindDouble(3, lat1)
        statement.bindDouble(4, lat2)
        statement.bindDouble(5, lon1)
        statement.bindDouble(6, lon2)
        statement.bindDouble(7, lon1)
        statement.bindDouble(8, lon2)
    }

    private companion object {
        /**
         * Here min and max take two arguments, so SQLite reads them as scalar functions that pick
         * the smaller or larger of the pair, not as aggregates. Placeholders 1 to 4 hold latitudes
         * and 5 to 8 longitudes.
         */
        const val BOX_SQL = "SELECT * FROM geo_point_shared_service WHERE min(?, ?) <= latitude AND latitude <= max(?, ?) AND min(?, ?) <= longitude AND longitude <= max(?, ?)"
    }
}
