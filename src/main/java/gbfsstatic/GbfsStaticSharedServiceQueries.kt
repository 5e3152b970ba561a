/*
 * Runs Room queries over the static shared-service station table and decodes each row into a
 * station with id, server id, address, coordinates and slug. Every query is a Callable whose call
 * opens a cursor on the DAO's database, passes it to its own read, and closes it in finally, even
 * when read throws. The by-slug, in-bounds and nearby queries share readStations, and the first
 * keeps only the first row. The slug query reads a single column.
 */
package gbfsstatic

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceDao2
import gbfs.entity.GbfsStaticSharedServiceEntity
import java.util.concurrent.Callable

/**
 * Row readers of GbfsStaticSharedServiceDao2. Each keeps its pooled query for repeated runs of
 * the flow and releases it when collected.
 */
private fun readStations(_cursor: Cursor): List<GbfsStaticSharedServiceEntity> {
    // Column positions are resolved by name before any row is read, so all six columns must be in
    // the result, in any order; an absent one throws IllegalArgumentException.
    val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfServerId = getColumnIndexOrThrow(_cursor, "serverId")
    val _cursorIndexOfAddress = getColumnIndexOrThrow(_cursor, "address")
    val _cursorIndexOfLatitude = getColumnIndexOrThrow(_cursor, "latitude")
    val _cursorIndexOfLongitude = getColumnIndexOrThrow(_cursor, "longitude")
    val _cursorIndexOfSlug = getColumnIndexOrThrow(_cursor, "slug")
    val _result = ArrayList<GbfsStaticSharedServiceEntity>(_cursor.count)
    // moveToNext starts before the first row and returns false past the last, so a result with no
    // rows yields an empty list.
    while (_cursor.moveToNext()) {
        _result.add(
            GbfsStaticSharedServiceEntity(
                _cursor.getString(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfServerId),
                _cursor.getString(_cursorIndexOfAddress),
                _cursor.getDouble(_cursorIndexOfLatitude),
                _cursor.getDouble(_cursorIndexOfLongitude),
                _cursor.getString(_cursorIndexOfSlug),
            )
        )
    }
    return _result
}

abstract class GbfsStaticSharedServiceQuery<T>(
    private val dao: GbfsStaticSharedServiceDao2,
    private val statement: RoomSQLiteQuery,
) : Callable<T> {
    abstract fun read(cursor: Cursor): T

    override fun call(): T {
        val _cursor = query(dao.__db, statement, false, null)
        try {
            return read(_cursor)
        } finally {
            _cursor.close()
        }
    }

    protected fun finalize() {
        statement.release()
    }
}

class GbfsStaticSharedServiceBySlugQuery(dao: GbfsStaticSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsStaticSharedServiceQuery<GbfsStaticSharedServiceEntity?>(dao, statement) {
    /**
     * Null when no row matches; with several matches, the rows after the first are decoded and
     * dropped.
     */
    override fun read(cursor: Cursor): GbfsStaticSharedServiceEntity? = readStations(cursor).firstOrNull()
}

class GbfsStaticSharedServiceInBoundsQuery(dao: GbfsStaticSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsStaticSharedServiceQuery<List<GbfsStaticSharedServiceEntity>>(dao, statement) {
    override fun read(cursor: Cursor): List<GbfsStaticSharedServiceEntity> = readStations(cursor)
}

class GbfsStaticSharedServiceNearbyQuery(dao: GbfsStaticSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsStaticSharedServiceQuery<List<GbfsStaticSharedServiceEntity>>(dao, statement) {
    override fun read(cursor: Cursor): List<GbfsStaticSharedServiceEntity> = readStations(cursor)
}

/**
 * Reads the single slug column of `SELECT DISTINCT slug`.
 */
class GbfsStaticSharedServiceAllSlugsQuery(dao: GbfsStaticSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsStaticSharedServiceQuery<List<String>>(dao, statement) {
    override fun read(cursor: Cursor): List<String> {
        val _result = ArrayList<String>(cursor.count)
        while (cursor.moveToNext()) {
            // Column 0 by position, not by name.
            _result.add(cursor.getString(0))
        }
        return _result
    }
}
