/*
 * Stores and reads the zone areas of the zbe_areas table through Room, turning each area's
 * coordinate lists into JSON text with kotlinx.serialization on write and back into lists on read.
 * saveAll inserts a batch in one transaction and loadAreas deletes every row in another; both run
 * on Room's transaction dispatcher. all exposes the table as a flow that Room refreshes after
 * either write.
 */
package app.zbe


import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Room implementation of ZbeAreaRepository over the `zbe_areas` table. The coordinates are
 * stored as a JSON array of [first, second] pairs.
 */
class ZbeAreaDaoImpl(private val __db: RoomDatabase) : ZbeAreaRepository {

    /**
     * Serializer for a list of number lists: [[1.0, 2.0], [3.0, 4.0]] encodes to that JSON text
     * and decodes back to the same nested lists.
     */
    private val coordinatesSerializer = ListSerializer(ListSerializer(Double.serializer()))

    private val __insertionAdapterOfZbeAreaEntity = object : EntityInsertionAdapter<ZbeAreaEntity>(__db) {
        // nullif binds NULL when the id is 0, so an entity with id 0 lets SQLite pick the key; any
        // other id, say 7, is bound as 7, and OR REPLACE overwrites a stored row that conflicts
        // with it.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `zbe_areas` (`id`,`ambit`,`coordinates`) VALUES (nullif(?, 0),?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ZbeAreaEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.ambit)
            statement.bindString(3, Json.encodeToString(coordinatesSerializer, entity.coordinates))
        }
    }

    override suspend fun saveAll(items: List<ZbeAreaEntity>) {
        // Suspends the caller until the block has run on Room's dispatcher; the begin and end
        // around the insert commit the whole batch or none of it.
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            __db.beginTransaction()
            try {
                __insertionAdapterOfZbeAreaEntity.insert(items)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * A getter, not a stored flow: each read acquires a new query and builds a new flow, so two
     * reads give two independent flows.
     */
    override val all: Flow<List<ZbeAreaEntity>>
        get() {
            val _statement = RoomSQLiteQuery.acquire("SELECT * FROM zbe_areas", 0)
            // Emits the decoded list once on collection and again after each write that
            // invalidates zbe_areas.
            return CoroutinesRoom.createFlow(__db, false, arrayOf("zbe_areas"), object : Callable<List<ZbeAreaEntity>> {
                override fun call(): List<ZbeAreaEntity> {
                    val _cursor = query(__db, _statement, false, null)
                    try {
                        val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfAmbit = getColumnIndexOrThrow(_cursor, "ambit")
                        val _cursorIndexOfCoordinates = getColumnIndexOrThrow(_cursor, "coordinates")
                        val _result = ArrayList<ZbeAreaEntity>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            // Decoding text that is not JSON of this nested shape throws, which
                            // fails that run of the flow.
                            _result.add(
                                ZbeAreaEntity(
                                    _cursor.getInt(_cursorIndexOfId),
                                    _cursor.getString(_cursorIndexOfAmbit),
                                    Json.decodeFromString(coordinatesSerializer, _cursor.getString(_cursorIndexOfCoordinates)),
                                )
                            )
                        }
                        return _result
                    } finally {
                        // Closing in finally frees the cursor even when decoding throws.
                        _cursor.close()
                    }
                }

                // Returns the query to Room's pool when the callable is garbage-collected.
                protected fun finalize() {
                    _statement.release()
                }
            })
        }

    /**
     * Empties the table, so the regions fetched next are stored from scratch.
     */
    override suspend fun loadAreas() {
        return CoroutinesRoom.execute(__db, true, Callable<Unit> {
            // Compiled inside the block, so it runs on Room's dispatcher together with the delete.
            val _stmt = __db.compileStatement("DELETE FROM zbe_areas")
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }
}
