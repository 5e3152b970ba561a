/*
 * Runs Room queries that read availability rows for shared-service stations: id, bikes available,
 * docks available and slug. Each query's call opens a cursor on the DAO's database, lets read
 * decode it through readStatuses, and closes it in finally. The by-slug query returns the first
 * row or null, and the by-ids query returns all rows.
 */
package gbfsstatus

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.caldevo.GbfsDynamicStaticSharedServiceEntity
import com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceDao2
import java.util.concurrent.Callable

/**
 * Row readers of GbfsDynamicStaticSharedServiceDao2. Each keeps its pooled query for repeated
 * runs of the flow and releases it when collected.
 */
private fun readStatuses(_cursor: Cursor): List<GbfsDynamicStaticSharedServiceEntity> {
    // All four columns are looked up by name; an absent one throws IllegalArgumentException before
    // any row is read.
    val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfBikesAvailable = getColumnIndexOrThrow(_cursor, "bikes_available")
    val _cursorIndexOfDocksAvailable = getColumnIndexOrThrow(_cursor, "docks_available")
    val _cursorIndexOfSlug = getColumnIndexOrThrow(_cursor, "slug")
    val _result = ArrayList<GbfsDynamicStaticSharedServiceEntity>(_cursor.count)
    while (_cursor.moveToNext()) {
        _result.add(
            GbfsDynamicStaticSharedServiceEntity(
                _cursor.getString(_cursorIndexOfId),
                _cursor.getInt(_cursorIndexOfBikesAvailable),
                _cursor.getInt(_cursorIndexOfDocksAvailable),
                _cursor.getString(_cursorIndexOfSlug),
            )
        )
    }
    return _result
}

abstract class GbfsDynamicStaticSharedServiceQuery<T>(
    private val dao: GbfsDynamicStaticSharedServiceDao2,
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

class GbfsDynamicStaticSharedServiceBySlugQuery(dao: GbfsDynamicStaticSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsDynamicStaticSharedServiceQuery<GbfsDynamicStaticSharedServiceEntity?>(dao, statement) {
    /**
     * First row in cursor order, or null when the query finds none.
     */
    override fun read(cursor: Cursor): GbfsDynamicStaticSharedServiceEntity? = readStatuses(cursor).firstOrNull()
}

class GbfsDynamicStaticSharedServiceByIdsQuery(dao: GbfsDynamicStaticSharedServiceDao2, statement: RoomSQLiteQuery) :
    GbfsDynamicStaticSharedServiceQuery<List<GbfsDynamicStaticSharedServiceEntity>>(dao, statement) {
    /**
     * Every matching row in cursor order; an empty result gives an empty list.
     */
    override fun read(cursor: Cursor): List<GbfsDynamicStaticSharedServiceEntity> = readStatuses(cursor)
}
