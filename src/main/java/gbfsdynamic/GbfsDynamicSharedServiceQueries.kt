/*
 * Runs Room queries over the dynamic shared-service vehicle table and turns their rows into
 * entities. Each query class is a Callable: call opens a cursor on the DAO's database, hands it to
 * its read, and closes it whether read returns or throws. The by-slug, in-bounds and nearby
 * queries all decode rows with readVehicles and differ only in keeping the first row or the whole
 * list. The slug query reads one column by position.
 */
package gbfsdynamic

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceDao2
import gbfs.dynamic.GbfsDynamicSharedServiceEntity
import java.util.concurrent.Callable

/**
 * Row readers of GbfsDynamicSharedServiceDao2. Each keeps its pooled query for repeated runs of
 * the flow and releases it when collected; battery and current_range_meters may be NULL.
 */
private fun readVehicles(_cursor: Cursor): List<GbfsDynamicSharedServiceEntity> {
    // Indices are looked up by name once, before the loop, so the SELECT may order its columns
    // freely but must include all eight; getColumnIndexOrThrow throws IllegalArgumentException for
    // a missing one.
    val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfServerId = getColumnIndexOrThrow(_cursor, "serverId")
    val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
    val _cursorIndexOfLatitude = getColumnIndexOrThrow(_cursor, "latitude")
    val _cursorIndexOfLongitude = getColumnIndexOrThrow(_cursor, "longitude")
    val _cursorIndexOfBattery = getColumnIndexOrThrow(_cursor, "battery")
    val _cursorIndexOfCurrentRangeMeters = getColumnIndexOrThrow(_cursor, "current_range_meters")
    val _cursorIndexOfSlug = getColumnIndexOrThrow(_cursor, "slug")
    // Sized to the row count; a cursor with no rows skips the loop and gives an empty list.
    val _result = ArrayList<GbfsDynamicSharedServiceEntity>(_cursor.count)
    while (_cursor.moveToNext()) {
        _result.add(
            GbfsDynamicSharedServiceEntity(
                _cursor.getString(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfServerId),
                _cursor.getString(_cursorIndexOfName),
                _cursor.getDouble(_cursorIndexOfLatitude),
                _cursor.getDouble(_cursorIndexOfLongitude),
                if (_cursor.isNull(_cursorIndexOfBattery)) null else _cursor.getInt(_cursorIndexOfBattery),
                if (_cursor.isNull(_cursorIndexOfCurrentRangeMeters)) null else _cursor.getInt(_cursorIndexOfCurrentRangeMeters),
                _cursor.getString(_cursorIndexOfSlug),
            )
        )
    }
    return _result
}

abstract class GbfsDynamicSharedServiceQuery<T>(
    private val dao: GbfsDynamicSharedServiceDao2,
    private val statement: RoomSQLiteQuery,
) : Callable<T> {
    abstract fun read(cursor: Cursor): T

    override fun call(): T {
        val _cursor = query(dao.__db, statement, false, null)
        try {
            // read must neither close nor keep the cursor, since finally closes it as soon as read
            // ends.
            return read(_cursor)
        } finally {
            _cursor.close()
        }
    }

    protected fun finalize() {
        statement.release()
    }
}

class GbfsDynamicSharedServiceBySlugQuery(dao: GbfsDynamicSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsDynamicSharedServiceQuery<GbfsDynamicSharedServiceEntity?>(dao, statement) {
    /**
     * Several rows may match; all are decoded, the first in cursor order is returned, and null
     * when none match.
     */
    override fun read(cursor: Cursor): GbfsDynamicSharedServiceEntity? = readVehicles(cursor).firstOrNull()
}

class GbfsDynamicSharedServiceInBoundsQuery(dao: GbfsDynamicSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsDynamicSharedServiceQuery<List<GbfsDynamicSharedServiceEntity>>(dao, statement) {
    override fun read(cursor: Cursor): List<GbfsDynamicSharedServiceEntity> = readVehicles(cursor)
}

class GbfsDynamicSharedServiceNearbyQuery(dao: GbfsDynamicSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsDynamicSharedServiceQuery<List<GbfsDynamicSharedServiceEntity>>(dao, statement) {
    override fun read(cursor: Cursor): List<GbfsDynamicSharedServiceEntity> = readVehicles(cursor)
}

/**
 * Reads the single slug column of `SELECT DISTINCT slug`.
 */
class GbfsDynamicSharedServiceAllSlugsQuery(dao: GbfsDynamicSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsDynamicSharedServiceQuery<List<String>>(dao, statement) {
    override fun read(cursor: Cursor): List<String> {
        val _result = ArrayList<String>(cursor.count)
        while (cursor.moveToNext()) {
            // Read by position, so the statement's first column must be the slug.
            _result.add(cursor.getString(0))
        }
        return _result
    }
}
